/*
 * Checks fediverse hosts with a blocking GET. Success carries the body text, an HTTP error gives
 * Failure with its status code, and an IOException gives Failure with code 0 and its message.
 */
package meldetor

import api.ApiError
import api.ApiResult
import flipboard.service.FlapBaseUrlSettings
import java.io.IOException
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

class PixelfedRepository {
    fun verifyInstance(hostName: String): ApiResult<String> = verifyInstanceAt("api/nodeinfo/2.0.json", hostName)
}

/**
 * One client for all checks, so its connection pool is reused.
 */
private val http = OkHttpClient()

/**
 * Asks for [hostName]'s instance info at [path]. Instance hosts are reached through the server at
 * the base URL setting, which is told the host in the `host` parameter.
 */
internal fun verifyInstanceAt(path: String, hostName: String): ApiResult<String> {
    val url = FlapBaseUrlSettings.getBaseUrl().toHttpUrl().newBuilder().addPathSegments(path).addQueryParameter("host", hostName).build()
    return try {
        // execute blocks the calling thread; use closes the response on every path.
        http.newCall(Request.Builder().url(url).build()).execute().use { response ->
            val body = response.body?.string().orEmpty()
            if (response.isSuccessful) ApiResult.Success(body) else ApiResult.Failure(response.code, null, ApiError.Unknown)
        }
    } catch (e: IOException) {
        ApiResult.Failure(0, e.message, ApiError.Network)
    }
}
