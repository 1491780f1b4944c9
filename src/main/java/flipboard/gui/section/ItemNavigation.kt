/*
 * Routes a tapped item. A video goes to the TV player with a queue, and any other item goes to
 * ItemOpener when a section is known.
 */
package flipboard.gui.section

import android.view.View
import app.feed.item.ValidItem
import app.feed.item.VideoItem
import flipboard.activities.FlipboardActivity
import flipboard.app.R
import flipboard.model.FeedItem
import flipboard.service.Section
import flipboard.tv.TvPlayerActivity

/** Opens an item: a video plays with the section's other videos queued after it, other items open as on a section page. */
object ItemNavigation {
    fun openItem(item: ValidItem<FeedItem>, section: Section?, activity: FlipboardActivity, errorWhenMissingSection: Boolean, startedFromView: View, usageSource: String) {
        // When a section is required but missing, an error toast shows and nothing opens.
        if (section == null && errorWhenMissingSection) {
            activity.toaster().showError(activity.getString(R.string.tv_section_missing))
            return
        }
        val feedItem = item.getLegacyItem()
        if (item is VideoItem) {
            val videos = section?.items.orEmpty().filter { it.isVideo }
            // The queue is the section's videos in feed order, starting at the tapped one matched
            // by id. When it is not among them, or there is no section, the player gets only this
            // item at index 0.
            val index = videos.indexOfFirst { it.id == feedItem.id }
            if (index >= 0) TvPlayerActivity.start(activity, videos, index) else TvPlayerActivity.start(activity, listOf(feedItem), 0)
        } else if (section != null) {
            ItemOpener.openItem(item, section, 0, activity, false, startedFromView, usageSource)
        }
    }
}
