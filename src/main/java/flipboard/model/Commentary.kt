/*
 * Describes one entry of an item's commentary and finds the author's profile link among its
 * section links.
 */
package flipboard.model

/** One comment, like, flip or contributor entry of an item's commentary. */
class Commentary(
    var id: String? = null,
    var type: String? = null,
    var text: String? = null,
    var authorDisplayName: String? = null,
    var authorDescription: String? = null,
    var authorUsername: String? = null,
    var authorImage: Image? = null,
    var userid: String? = null,
    var dateCreated: Long = 0,
    var sectionLinks: List<FeedSectionLink>? = null,
) {
    /**
     * Returns the first link typed "author", or null when there are no links or none matches.
     */
    fun findAuthorSectionLink(): FeedSectionLink? = sectionLinks?.firstOrNull { it.type == "author" }
}
