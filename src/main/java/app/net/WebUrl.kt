package app.net

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/** Web (http/https) URLs. */
object WebUrl {
    /** The URL, or null when [url] is not a valid http or https URL. */
    fun parseOrNull(url: String): HttpUrl? = url.toHttpUrlOrNull()
}
