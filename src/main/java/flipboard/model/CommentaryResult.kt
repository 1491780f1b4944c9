/*
 * Carries the server's commentary per item, with count getters that hide likes and shares for
 * socially restricted sections.
 */
package flipboard.model

/** The commentary of some items: per item its comments and counts, plus the profile metrics asked for. */
class CommentaryResult<T>(
    var success: Boolean = true,
    var items: List<Item<T>> = emptyList(),
    var profileMetrics: List<Metric>? = null,
) {
    /**
     * T is the type of the attached item; FeedItem uses Item<FeedItem> for its own commentary.
     */
    class Item<T>(
        var id: String? = null,
        var commentary: List<Commentary> = emptyList(),
        var commentCount: Int = 0,
        var likeCount: Int = 0,
        var shareCount: Int = 0,
        var profileMetrics: List<Metric>? = null,
        var item: T? = null,
    ) {
        /** Socially restricted sections show no like or share counts. */
        fun likeCount(socialRestricted: Boolean = false): Int = if (socialRestricted) 0 else likeCount

        /**
         * Comments are counted even in restricted sections.
         */
        fun commentCount(): Int = commentCount

        /**
         * Same rule as likeCount: a restricted section reports 0 even when shareCount is 5.
         */
        fun shareCount(socialRestricted: Boolean = false): Int = if (socialRestricted) 0 else shareCount
    }
}
