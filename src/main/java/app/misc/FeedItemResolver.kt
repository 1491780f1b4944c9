package app.misc

import flipboard.model.FeedItem
import flipboard.service.FlipboardManager
import flipboard.service.Section

object FeedItemResolver {

    /**
     * An activity item whose refersTo is null comes back unchanged, as does any non-activity item.
     */
    fun unwrapActivity(item: FeedItem): FeedItem {
        // If passed item is an activity item, return the underlying item that the activity refers to
        return if (item.isActivityItem) {
            item.refersTo ?: item
        } else item
    }

    /**
     * Null when the item has no section; otherwise found or created from its remote feed.
     */
    fun sectionOf(item: FeedItem): Section? {
        return item.section?.let { remoteFeed ->
            FlipboardManager.instance.user.run {
                findOrCreateSection(
                    remoteFeed.remoteid,
                    remoteFeed.feedType,
                    remoteFeed.title,
                    remoteFeed.service,
                    remoteFeed.image?.originalURL,
                    false,
                )
            }
        }
    }
}
