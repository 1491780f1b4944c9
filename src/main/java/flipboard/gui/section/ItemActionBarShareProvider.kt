/*
 * Builds a share request for the item each time the action handler invokes it.
 */
package flipboard.gui.section

import flipboard.gui.section.SectionRequests.ShareItemInfo
import flipboard.model.FeedItem

class ItemActionBarShareProvider(private val item: FeedItem) : () -> SectionRequests  {
    override fun invoke(): SectionRequests {
        return ShareItemInfo(item = item)
    }
}
