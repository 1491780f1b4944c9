package flipboard.gui.section

import android.view.View
import flipboard.gui.section.ItemPreviewInfo.FeedItemInfo
import flipboard.model.FeedItem

class ItemActionBarServiceTopicProvider(private val item: FeedItem, private val view: View) : () -> ItemPreviewInfo {
    override fun invoke(): ItemPreviewInfo {
        // Same as ItemActionBarTopicProvider, but also passes the item's service as the external
        // service id.
        return FeedItemInfo(item = item, externalServiceId = item.service, topicName = item.topicName, viewForItemPreview = view)
    }
}
