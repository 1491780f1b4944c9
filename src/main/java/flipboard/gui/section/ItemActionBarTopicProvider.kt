package flipboard.gui.section

import android.view.View
import flipboard.gui.section.ItemPreviewInfo.FeedItemInfo
import flipboard.model.FeedItem

class ItemActionBarTopicProvider(private val item: FeedItem, private val view: View) : () -> ItemPreviewInfo {
    override fun invoke(): ItemPreviewInfo {
        // Preview info for the item, with its topic name.
        return FeedItemInfo(item = item, topicName = item.topicName, viewForItemPreview = view)
    }
}
