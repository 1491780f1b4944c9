/*
 * Records a view-history entry for a tapped item, then opens it according to its kind.
 */
package flipboard.gui.section

import android.content.Intent
import android.net.Uri
import android.view.View
import app.feed.item.ValidItem
import app.feed.item.LinkItem
import com.flipboard.data.models.SectionLinkItem
import flipboard.activities.FlipboardActivity
import flipboard.history.ViewHistoryHelper
import flipboard.model.FeedItem
import flipboard.service.FlipboardManager
import flipboard.service.Section

/** Opens an item tapped on a section page: a section link opens its section, a link its page. */
object ItemOpener {
    fun openItem(item: ValidItem<FeedItem>, section: Section, position: Int, activity: FlipboardActivity, fromCover: Boolean, view: View, navFrom: String) {
        // History is written before dispatch, so items of a kind this method does not open still
        // count as viewed.
        ViewHistoryHelper.createAndInsertViewHistoryItem(item.getLegacyItem())
        // A section link is resolved to a section through the user's findOrCreateSection, with the
        // negation of isPublic as the last argument, and that section is navigated to. A link item
        // opens openUrl through ACTION_VIEW. Any other item does nothing here.
        when (item) {
            is SectionLinkItem -> MagazineSectionLinks.fromSection(
                FlipboardManager.instance.user.findOrCreateSection(item.sectionId, item.link.feedType, item.title, null, item.link.image?.url, !item.link.isPublic)
            ).navigate(activity, navFrom)
            is LinkItem -> activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(item.openUrl)))
            else -> {}
        }
    }
}
