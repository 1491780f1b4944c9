/*
 * Records an item click as one log line holding the item id, its position and the section's remote
 * id.
 */
package usage

import app.misc.Logger
import flipboard.model.FeedItem
import flipboard.service.Section

/** Usage events of the section pages. */
object UsageEventHelper {
    fun logItemClick(section: Section, item: FeedItem, position: Int) {
        Logger.log("item click ${item.id} at $position in ${section.remoteId}")
    }
}
