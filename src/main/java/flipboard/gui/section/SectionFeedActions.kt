/*
 * Handles item taps and the item's more menu on a section feed. navigate submits a usage event and
 * then opens the item's source page. showItemMenu collects labelled actions in a fixed order and
 * shows them on an action sheet. Its report entry goes through flag, which calls the API off the
 * main thread and toasts the result.
 */
package flipboard.gui.section

import android.content.Intent
import android.net.Uri
import app.R
import app.rx.observeOnMain
import app.rx.subscribeOnIo
import flipboard.activities.FlipboardActivity
import flipboard.model.FeedItem
import flipboard.service.FlipboardManager
import flipboard.service.Section
import flipboard.toolbox.usage.UsageEvent

/** Item actions of a section feed that are not social: opening an item, the item's more menu. */
object SectionFeedActions {
    /** The linked sections of an item its menu offers to open. */
    enum class SectionLinkType(val type: String) { AUTHOR("author"), MAGAZINE("magazine") }

    /** Opens [item] (its page); [index] is its place in [section]'s feed. */
    fun navigate(activity: FlipboardActivity, item: FeedItem, section: Section, index: Int, usage: UsageEvent) {
        // The URL is taken from primaryItem. Without one the method returns before any usage event
        // is submitted.
        val url = item.primaryItem.sourceURL ?: return
        // The event is submitted before the page opens.
        usage.set(UsageEvent.CommonEventData.item_id, item.id).set(UsageEvent.CommonEventData.url, url).submit()
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * The item's more menu: its linked sections of [links], the original page, and unless [externalOnly] a report
     * entry and, for the owner of a magazine, pin or unpin.
     */
    fun showItemMenu(activity: FlipboardActivity, item: FeedItem, section: Section, navFrom: String, links: List<SectionLinkType>, externalOnly: Boolean = false) {
        val entries = mutableListOf<Pair<String, () -> Unit>>()
        // Link types are handled in the order given, and for each type only the first matching
        // section link is offered. Types the item lacks add nothing.
        links.forEach { linkType ->
            item.sectionLinks?.firstOrNull { it.type == linkType.type }?.let { link ->
                entries.add(activity.getString(R.string.item_menu_open_section, link.title) to {
                    MagazineSectionLinks.fromSection(Section(link)).navigate(activity, navFrom)
                })
            }
        }
        item.sourceURL?.let { url ->
            entries.add(activity.getString(R.string.item_menu_view_original) to { activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) })
        }
        val user = FlipboardManager.instance.user
        // Report and pin need a user who is not read-only and externalOnly false. Pin also needs a
        // magazine section that the user owns, and its label follows item.pinned.
        if (!externalOnly && !user.isReadOnly()) {
            entries.add(activity.getString(R.string.item_menu_report) to { flag(activity, item, section) })
            if (section.isMagazine && section.isOwner(user)) {
                entries.add(activity.getString(if (item.pinned) R.string.item_menu_unpin else R.string.item_menu_pin) to {
                    user.pinItem(section, item, PinItemCallback(item, section, activity))
                })
            }
        }
        val sheet = app.misc.ActionSheet.create(activity)
        // Actions reach the sheet in the order they were collected: section links, view original,
        // report, then pin.
        entries.forEach { (title, action) -> sheet.addAction(title) { action() } }
        sheet.show()
    }

    private fun flag(activity: FlipboardActivity, item: FeedItem, section: Section) {
        // The social activity id is used when present, otherwise the item id. The reason is always
        // "inappropriate".
        FlipboardManager.instance.api.flagItem(item.socialActivityId ?: item.id, section.remoteId, item.sourceURL, "inappropriate", null, null)
            .subscribeOnIo().observeOnMain()
            .subscribe({ activity.toaster().show(activity.getString(R.string.item_menu_reported)) }, { activity.toaster().showError(activity.getString(R.string.item_menu_report_failed)) })
    }
}
