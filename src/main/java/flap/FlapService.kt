/*
 * Retrofit client for the content server's board and source-search endpoints. create builds an
 * OkHttp client whose interceptor fills the user id into the path, then registers
 * ResultAdapterFactory before the Gson converter. The factory wraps each Retrofit call in
 * ResultCall, which turns every outcome, transport errors included, into a successful response
 * carrying a NetworkResponse or FlapResult. A suspend caller therefore reads failures from the
 * returned value instead of catching them.
 */
package flap

import com.flipboard.networking.flap.data.BoardResult
import com.flipboard.networking.flap.data.ErrorResponse
import com.flipboard.networking.flap.data.SearchResult
import com.haroldadmin.cnradapter.NetworkResponse
import flipboard.service.FlapBaseUrlSettings
import flipboard.service.FlipboardManager
import okhttp3.OkHttpClient
import okhttp3.Request
import okio.Timeout
import results.FlapResult
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/** The content server's board and source-search calls, as suspend calls. */
interface FlapService {
    /**
     * Each id in remoteIds is sent as its own addSection form field.
     */
    @FormUrlEncoded
    @POST("v1/flipboard/createBoard/{uid}")
    suspend fun createBoard(
        @Field("title") title: String,
        @Field("description") description: String,
        @Field("addSection") remoteIds: List<String>,
    ): NetworkResponse<BoardResult, ErrorResponse>

    @GET("v1/flipboard/boards/{uid}")
    suspend fun getBoard(@Query("boardIds") remoteId: String): NetworkResponse<BoardResult, ErrorResponse>

    /** A null argument is not sent: the board keeps that part. */
    @GET("v1/flipboard/updateBoard/{uid}")
    suspend fun updateBoard(
        @Query("boardId") boardId: String,
        @Query("appId") appId: String,
        @Query("title") title: String?,
        @Query("description") description: String?,
        @Query("addSection") added: List<String>?,
        @Query("removeSection") deleted: List<String>?,
    ): NetworkResponse<BoardResult, ErrorResponse>

    /**
     * Declared to return FlapResult, so ResultAdapterFactory hands failures back as
     * FlapResult.Failure.
     */
    @GET("v1/flipboard/sourceSearch/{uid}")
    suspend fun search(@Query("q") query: String, @Query("limit") limit: Int): FlapResult<SearchResult>

    companion object {
        /** A client at [FlapBaseUrlSettings.getBaseUrl], with the user's id in each `{uid}` segment. */
        fun create(): FlapService {
            val http = OkHttpClient.Builder().addInterceptor { chain ->
                val url = chain.request().url
                // The user id is read on every request, so later requests follow a change of user;
                // a URL without a {uid} segment passes through unchanged.
                val index = url.pathSegments.indexOf("{uid}")
                chain.proceed(if (index < 0) chain.request() else chain.request().newBuilder()
                    .url(url.newBuilder().setPathSegment(index, FlipboardManager.instance.user.uid).build()).build())
            }.build()
            return Retrofit.Builder().baseUrl(FlapBaseUrlSettings.getBaseUrl()).client(http)
                .addCallAdapterFactory(ResultAdapterFactory)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(FlapService::class.java)
        }
    }
}

/**
 * Gives a call declared to return NetworkResponse or FlapResult its reply in that form: a reply
 * with success=false, an HTTP error or no reply at all is the failure, never a throw.
 */
private object ResultAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null lets Retrofit try the next factory for return types this one does not
        // handle.
        if (getRawType(returnType) != Call::class.java) return null
        // A suspend function is seen as Call<R>, and R must itself be generic, such as
        // NetworkResponse<BoardResult, ErrorResponse>.
        val result = getParameterUpperBound(0, returnType as ParameterizedType) as? ParameterizedType ?: return null
        val raw = getRawType(result)
        if (raw != NetworkResponse::class.java && raw != FlapResult::class.java) return null
        return object : CallAdapter<Any, Call<Any>> {
            /**
             * The converter decodes into the inner body type, such as BoardResult, not into the
             * wrapper.
             */
            override fun responseType(): Type = getParameterUpperBound(0, result)
            /**
             * A body counts only for a 2xx reply whose success flag is not false. A 200 reply with
             * success=false therefore becomes ServerError(null, 200), or for FlapResult a Failure
             * carrying IOException("HTTP 200").
             */
            override fun adapt(call: Call<Any>): Call<Any> = ResultCall(call) { response, failure ->
                val body = response?.body()?.takeIf { response.isSuccessful && (it as? com.flipboard.networking.flap.data.FlapResult)?.success != false }
                when {
                    raw == FlapResult::class.java -> body?.let { FlapResult.Success(it) } ?: FlapResult.Failure(failure ?: IOException("HTTP ${response?.code()}"))
                    body != null -> NetworkResponse.Success<Any, Any>(body, response.code())
                    response != null -> NetworkResponse.ServerError(null, response.code())
                    else -> NetworkResponse.NetworkError(failure!!)
                }
            }
        }
    }
}

/**
 * Adapts a delegate call so that exactly one of response or failure reaches wrap, and the wrapped
 * value is always delivered as a successful Response.
 */
private class ResultCall(private val call: Call<Any>, private val wrap: (Response<Any>?, Throwable?) -> Any) : Call<Any> {
    override fun enqueue(callback: Callback<Any>) = call.enqueue(object : Callback<Any> {
        override fun onResponse(c: Call<Any>, response: Response<Any>) = callback.onResponse(this@ResultCall, Response.success(wrap(response, null)))
        // Transport failures are reported through onResponse too, so the caller's onFailure is
        // never used.
        override fun onFailure(c: Call<Any>, t: Throwable) = callback.onResponse(this@ResultCall, Response.success(wrap(null, t)))
    })

    override fun execute(): Response<Any> = runCatching { call.execute() }.let { Response.success(wrap(it.getOrNull(), it.exceptionOrNull())) }
    /**
     * A clone keeps the wrapping, so a copied call still yields wrapped results.
     */
    override fun clone(): Call<Any> = ResultCall(call.clone(), wrap)
    override fun isExecuted() = call.isExecuted
    override fun cancel() = call.cancel()
    override fun isCanceled() = call.isCanceled
    override fun request(): Request = call.request()
    override fun timeout(): Timeout = call.timeout()
}
