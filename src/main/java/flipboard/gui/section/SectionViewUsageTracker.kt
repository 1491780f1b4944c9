/*
 * Collects the ids of items shown on a section page into an ordered set and logs each report.
 */
package flipboard.gui.section

import app.misc.Logger
import flipboard.model.FeedItem
import flipboard.service.Section

/** Records which items of a section page the user has seen. */
class SectionViewUsageTracker {
    /**
     * The set keeps insertion order and holds no duplicates. Items with a null id are never added.
     */
    val viewedItemIds = linkedSetOf<String>()

    fun logItemsViewed(items: List<FeedItem>, parent: FeedItem?, section: Section, type: String) {
        items.mapNotNullTo(viewedItemIds) { it.id }
        // The parent id is logged as null when there is no parent.
        Logger.log("viewed ${items.size} item(s) of ${parent?.id} in ${section.remoteId} ($type)")
    }

    fun trackItemDisplayed(section: Section, item: FeedItem, navFrom: String, type: String, index: Int) {
        item.id?.let { viewedItemIds.add(it) }
        Logger.log("displayed ${item.id} at $index in ${section.remoteId} ($navFrom, $type)")
    }
}
