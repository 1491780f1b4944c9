/*
 * Turns a feed item into a section link for its author, keyed by the author's username or, failing
 * that, user id. Returns null when the item carries neither.
 */
package app.misc

import com.flipboard.data.models.ValidSectionLink

import flipboard.model.FeedItem
import flipboard.model.toValidImage
import flipboard.service.Section

object AuthorSectionLinks {
    /**
     * The username wins when both are present; the user id is tried only when the username is
     * null.
     */
    private fun getSectionKey(item: FeedItem): String? {
        val authorUsername = item.authorUsername
        val userid = item.userid
        return when {
            authorUsername != null -> Section.forUsername(authorUsername)
            userid != null -> Section.forUserId(userid)
            else -> null
        }
    }

    fun toSectionLink(item: FeedItem): ValidSectionLink? {
        val sectionKey = getSectionKey(item) ?: return null
        // The link type is fixed to "author", and isPublic is the inverse of the item's private
        // flag.
        return ValidSectionLink(
                sectionKey,
                "author",
                item.feedType,
                item.title,
                item.description,
                item.authorImage?.toValidImage(),
                sectionDisplayName = item.service,
                isPublic = !item._private,
                sectionOwnerDisplayName = item.authorDisplayName
        )
    }
}
