/*
 * Builds like info that pairs the item with its view each time it is invoked.
 */
package flipboard.gui.section

import android.view.View
import flipboard.gui.section.LikeInfo.LikeItemInfo
import flipboard.model.FeedItem

class ItemActionBarViewProvider(private val item: FeedItem, private val view: View) : () -> LikeInfo {
    override fun invoke(): LikeInfo{
        return LikeItemInfo(item, view)
    }
}
