/*
 * Wraps a section built from one of several sources (a section, a table-of-contents entry, a list
 * id or a section link) and starts SectionActivity for it. Only the remote id, feed type and title
 * travel in the intent, and the new screen looks the section up again by that id.
 */
package flipboard.gui.section

import android.content.Context
import flipboard.model.TocSection
import com.flipboard.data.models.ValidSectionLink
import flipboard.service.FlipboardManager
import flipboard.service.Section

/** Opens a section (magazine, topic, profile, ...) on a screen of its own. */
class MagazineSectionLinks private constructor(private val section: Section) {
    fun navigate(context: Context, navFrom: String) {
        context.startActivity(SectionActivity.intent(context, section, navFrom))
    }

    companion object SectionLauncherCompanion {
        fun fromSection(section: Section) = MagazineSectionLinks(section)

        fun fromToc(toc: TocSection) = MagazineSectionLinks(Section(toc))

        /**
         * A list is resolved with the feed type "list" and with no title or image.
         */
        fun fromList(remoteId: String) = MagazineSectionLinks(FlipboardManager.instance.user.findOrCreateSection(remoteId, "list", null, null, null, false))

        /** Registers a section the app makes up itself (not followed), found by its id from then on. */
        fun addSyntheticSection(remoteId: String, feedType: String?, title: String?, imageUrl: String?) {
            val user = FlipboardManager.instance.user
            // The section is added only when no section with that id is found, so repeated calls
            // leave a single entry.
            if (user.getSectionById(remoteId) == null) user.syntheticSections.add(Section(remoteId, feedType, title, null, imageUrl, false))
        }
        fun fromSectionLink(link: ValidSectionLink) = MagazineSectionLinks(FlipboardManager.instance.user.findOrCreateSection(
            link.remoteId, link.feedType, link.title, null, link.image?.url, !link.isPublic))
    }
}
