/*
 * One row of the view history. fromFeedItem builds it stamped with the current time, and
 * diffCallback lets a list adapter match rows by id and redraw them when any field, time included,
 * differs.
 */
package flipboard.history

import androidx.recyclerview.widget.DiffUtil
import flipboard.model.FeedItem
import flipboard.model.toValidItem

/** An item the user opened, as kept in the view history; [timeViewed] is when it was last opened. */
data class ViewHistoryItem(
    val id: String,
    val title: String?,
    val sourceName: String?,
    val imageUrl: String?,
    val link: String?,
    val url: String?,
    val timeViewed: Long,
) {
    companion object {
        /** The history entry of [item]; null for items that have no id to keep them under. */
        fun fromFeedItem(item: FeedItem): ViewHistoryItem? {
            // Null comes from two places: the item has no valid form, or the helper finds no id
            // for it.
            val validItem = item.toValidItem() ?: return null
            val id = ViewHistoryHelper.getItemId(validItem) ?: return null
            // Title prefers strippedTitle, and the image is the largest available URL.
            return ViewHistoryItem(
                id, item.strippedTitle ?: item.title, item.publisherName(), item.availableImage?.largestAvailableUrl,
                ViewHistoryHelper.getItemLink(validItem), item.sourceURL, System.currentTimeMillis(),
            )
        }

        fun diffCallback() = object : DiffUtil.ItemCallback<ViewHistoryItem>() {
            // Same id means the same history entry, even after it is viewed again.
            override fun areItemsTheSame(oldItem: ViewHistoryItem, newItem: ViewHistoryItem) = oldItem.id == newItem.id
            // Data-class equality compares every field, so a newer timeViewed counts as changed
            // content.
            override fun areContentsTheSame(oldItem: ViewHistoryItem, newItem: ViewHistoryItem) = oldItem == newItem
        }
    }
}
