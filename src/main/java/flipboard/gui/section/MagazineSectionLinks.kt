package flipboard.gui.section

import android.content.Context
import flipboard.service.Section

/** Opens a section (magazine, topic, profile, ...) on a screen of its own. */
class MagazineSectionLinks private constructor(private val section: Section) {
    fun navigate(context: Context, navFrom: String) {
        context.startActivity(SectionActivity.intent(context, section, navFrom))
    }

    companion object {
        fun fromSection(section: Section) = MagazineSectionLinks(section)
    }
}
