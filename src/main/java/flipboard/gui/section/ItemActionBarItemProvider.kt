/*
 * Supplies MastodonBoostInfo for the bound item each time it is invoked.
 */
package flipboard.gui.section

import flipboard.model.FeedItem

class ItemActionBarItemProvider(private val item: FeedItem) : () -> MastodonBoostInfo {
    override fun invoke(): MastodonBoostInfo {
        return MastodonBoostInfo(item)
    }
}
