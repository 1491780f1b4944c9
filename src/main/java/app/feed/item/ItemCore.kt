package app.feed.item

import com.flipboard.data.models.ValidSectionLink

/**
 * What every valid item shares: legacyItem is the item as sent, then its id, date, size, pinned
 * flag, service, the section it is in, its insert index, its title and its link.
 */
class ItemCore<T>(
    val legacyItem: T,
    val id: String,
    val dateCreated: Long?,
    val itemSize: ValidItem.ItemSize,
    val pinned: Boolean,
    val service: String?,
    val itemSectionLink: ValidSectionLink?,
    val itemInsertIndex: Int?,
    val itemTitle: String?,
    val itemUrl: String?,
) {
    /** The status (caption) that came with the item; set when the item has one. */
    lateinit var statusItem: StatusItem<T>
}
