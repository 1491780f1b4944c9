/*
 * Builds the comment-screen model for a feed item. The primary item supplies ids, source link and
 * header card, the optional flip attribution supplies who flipped it, and the section supplies its
 * id and, for magazine comments, its title.
 */
package commentaryitem

import android.app.Activity
import commentary.CommentItem
import commentary.ContextItem
import commentary.FlipAttribution
import flipboard.model.FeedItem
import flipboard.model.toValidSectionLink
import flipboard.service.FlipboardManager
import flipboard.service.Section

object CommentItemFactory {
    /** The commentary item of [item] as shown in [section]; null when the item has no comments to show. */
    fun create(activity: Activity, item: FeedItem, section: Section, isMagazineComment: Boolean, navFrom: String): CommentItem? {
        val primary = item.primaryItem
        // A primary item lacking a social activity id yields null before any other field is read.
        val socialId = primary.socialActivityId ?: return null
        val header = ContextItem(
            isStatus = primary.isStatus,
            title = primary.strippedTitle,
            subtitle = primary.publisherName(),
            imageUrl = primary.availableImage?.smallestUrl,
            text = primary.text,
        )
        // Built only when the item has a flip attribution; section links that toValidSectionLink
        // rejects are dropped, and a missing list stays null.
        val attribution = item.flipAttributionItem?.let { flip ->
            FlipAttribution(flip.authorDisplayName, flip.authorImage?.smallestUrl, if (isMagazineComment) section.title else null, flip.text, null,
                flip.dateCreated, flip.sectionLinks?.mapNotNull { it.toValidSectionLink() })
        }
        return CommentItem(primary.id, socialId, primary.sourceURL, section.sectionId, navFrom, true, FlipboardManager.instance.user.uid, header, attribution)
    }
}
