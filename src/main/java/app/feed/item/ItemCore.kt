package app.feed.item

import com.flipboard.data.models.ValidSectionLink

/**
 * What every valid item shares: coreValue is the item as sent, coreText its id, coreLong its date,
 * coreFlag whether it is pinned, coreString its service, coreLink its section, coreInteger its
 * insert index, coreLabel its title and coreDescription its link.
 */
class ItemCore<T>(
    val coreValue: T,
    val coreText: String,
    val coreLong: Long?,
    val coreSize: FeedItem2.ItemSize,
    val coreFlag: Boolean,
    val coreString: String?,
    val coreLink: ValidSectionLink?,
    val coreInteger: Int?,
    val coreLabel: String?,
    val coreDescription: String?,
) {
    /** The status (caption) that came with the item; set when the item has one. */
    lateinit var statusItem: StatusItem<T>
}
