/*
 * Each call builds a new client object; FlipboardManager.api caches it and calls create again only
 * when the base URL changes.
 */
package flipboard.service

/** Builds [FlipboardApi] at [FlapBaseUrlSettings.getBaseUrl] on the same client as the other server interfaces, filling the user's id into each `{uid}` path segment. */
object FlapClient {
    fun create(uid: () -> String): FlipboardApi = flapclient.FlapService.create(FlipboardApi::class.java, FlapBaseUrlSettings.getBaseUrl(), uid)
}
