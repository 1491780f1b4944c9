package flipboard.gui.section

import android.content.Context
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

        fun fromSectionLink(link: ValidSectionLink) = MagazineSectionLinks(FlipboardManager.instance.user.findOrCreateSection(
            link.remoteId, link.feedType, link.title, null, link.image?.url, !link.isPublic))
    }
}
