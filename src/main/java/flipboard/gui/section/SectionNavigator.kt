/*
 * Opens a story from a feed. A story with a URL opens its page through ACTION_VIEW; otherwise the
 * section opens on its own screen.
 */
package flipboard.gui.section

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import feed.StoryFeedItem
import flipboard.model.FeedItem
import flipboard.service.Section

object SectionNavigator {
    /** Opens a story: its web page when it links one, else its section. */
    fun openFeedItem(item: StoryFeedItem<FeedItem>, section: Section, parent: FeedItem?, activity: Activity, fromCarousel: Boolean, view: View?, navFrom: String) {
        val url = item.legacyItem.sourceURL
        // Without a URL, the given section opens rather than anything the story itself links to.
        activity.startActivity(if (url != null) Intent(Intent.ACTION_VIEW, Uri.parse(url)) else SectionActivity.intent(activity, section, navFrom))
    }
}
