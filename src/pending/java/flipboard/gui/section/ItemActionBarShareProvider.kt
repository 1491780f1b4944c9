package flipboard.gui.section

import flipboard.gui.section.ShareInfo.ShareItemInfo
import flipboard.model.FeedItem

class ItemActionBarShareProvider(private val item: FeedItem) : () -> ShareInfo  {
    override fun invoke(): ShareInfo {
        // Builds share info for this item each time it is invoked.
        return ShareItemInfo(item = item)
    }
}
