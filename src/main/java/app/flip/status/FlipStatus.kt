/*
 * State hierarchy for the flip being written. Singleton objects mark states with no data, while
 * classes carry an error text, an uploaded image URL or content fields. FlipItem extends the three
 * open content classes, so saved items reuse these fields.
 */
package app.flip.status

/** What the flip being written holds: nothing yet, work in progress, an error, or its content. */
abstract class FlipStatus {
    object Idle : FlipStatus()
    object Created : FlipStatus()
    object Uploading : FlipStatus()
    object Fetching : FlipStatus()
    object UploadingError : FlipStatus()
    class FetchingError(val title: String?, val message: String) : FlipStatus()
    class UploadedImage(val imageUrl: String) : FlipStatus()

    open class ExistingArticle(
        val url: String, val imageUrl: String?, val title: String?, val subtitle: String?, val sourceName: String?, val iconUrl: String?, val timestamp: Long,
    ) : FlipStatus()

    open class SelectedWebsite(
        val url: String, val title: String?, val description: String?, val author: String?, val iconUrl: String?, val siteName: String?, val imageUrl: String?, val timestamp: Long,
    ) : FlipStatus() {
        /**
         * Computed on each read: the host part of url, or null when url has no host, such as a
         * bare path.
         */
        val domain: String? get() = android.net.Uri.parse(url).host
    }

    open class ExistingStatus(
        val imageUrl: String?, val text: String?, val hasImage: Boolean, val subtitle: String?, val sourceName: String?, val iconUrl: String?, val url: String?, val timestamp: Long,
    ) : FlipStatus()
}
