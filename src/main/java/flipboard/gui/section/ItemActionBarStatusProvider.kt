/*
 * Builds comment info for the item; the new-comment prompt is requested only for status items.
 */
package flipboard.gui.section

import flipboard.gui.section.CommentInfo.CommentItemInfo
import flipboard.model.FeedItem

class ItemActionBarStatusProvider(private val item: FeedItem) : () -> CommentInfo {
    override fun invoke(): CommentInfo {
        return CommentItemInfo(item = item, addNewComment = item.isStatus)
    }
}
