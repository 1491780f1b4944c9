/*
 * Builds a scrolling column of text rows for a user's followers. view starts loading and returns
 * the view at once, and rows are appended as each page arrives on the main thread. When a page has
 * a key, that key triggers the next request, so the whole list loads page by page without user
 * action. A failed page is logged, and loading stops there.
 */
package followers

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import flipboard.app.R
import flipboard.gui.section.MagazineSectionLinks
import flipboard.model.FeedSectionLink
import flipboard.service.FlipboardManager
import flipboard.service.Section
import flipboard.util.FlipboardLog
import util.ViewUtils

/** The followers of the user [userid] ([accountName] heads the list), page after page; a tap opens one's profile. */
class FollowersList(private val context: Context, private val userid: String, private val accountName: String?) {
    private val rows = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setPadding(48, 32, 48, 32)
        // The heading uses an empty name when accountName is null.
        addView(TextView(context).apply { text = context.getString(R.string.followers_of_format, accountName.orEmpty()); textSize = 18f })
    }

    /**
     * Call once: rows can have only one parent, and each call starts a new load.
     */
    fun view(): View {
        loadPage(null)
        return ScrollView(context).apply { addView(rows) }
    }

    private fun loadPage(pageKey: String?) {
        ViewUtils.observeOnMain(ViewUtils.subscribeOnIo(FlipboardManager.instance.api.getFollowers(userid, pageKey))).subscribe({ result ->
            result.items.orEmpty().forEach(::addRow)
            result.pageKey?.let(::loadPage)
        }, { FlipboardLog.APP.error(it) })
    }

    private fun addRow(link: FeedSectionLink) {
        rows.addView(TextView(context).apply {
            // Shows the title and @username separated by two spaces, or just whichever of the two
            // is present.
            text = listOfNotNull(link.title, link.username?.let { "@$it" }).joinToString("  ")
            textSize = 16f
            setPadding(0, 24, 0, 24)
            setOnClickListener { MagazineSectionLinks.fromSection(Section(link)).navigate(context, "followers") }
        })
    }
}
