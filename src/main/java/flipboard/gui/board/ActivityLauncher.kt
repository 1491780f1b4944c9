package flipboard.gui.board

import android.content.Intent
import createMagazine.dialog.GalleNexDialog
import flipboard.activities.FlipboardActivity
import flipboard.gui.section.SectionActivity
import flipboard.model.Magazine
import flipboard.service.Section
import flipboard.toolbox.usage.UsageEvent

/** Opens the app's screens from anywhere, and logs the usage events that go with them. */
object ActivityLauncher {
    /** Opens the create-magazine dialog; the new magazine's id comes back as "magazine_id" (request 1338). */
    fun galleNex(activity: FlipboardActivity, addToHome: Boolean, navFrom: String, sectionId: String?, onResult: (Int, Int, Intent?) -> Unit) {
        GalleNexDialog.newInstance(addToHome, navFrom, 1338, sectionId = sectionId, activityResultListener = onResult::invoke)
            .show(activity.supportFragmentManager, "gallenex")
    }

    fun openGalleNex(activity: FlipboardActivity, addToHome: Boolean, navFrom: String) = galleNex(activity, addToHome, navFrom, null) { _, _, _ -> }

    fun openMagazine(magazine: Magazine, activity: FlipboardActivity, method: UsageEvent.MethodEventData?, navFrom: String) {
        val section = Section(magazine.remoteid, magazine.feedType ?: "magazine", magazine.title, "flipboard", magazine.image?.originalURL, !magazine.isMagazineVisible)
        activity.startActivity(SectionActivity.intent(activity, section, navFrom))
    }

    fun logBoardCreated(type: String, success: Int, navFrom: String, boardId: String? = null) {
        UsageEvent.create(UsageEvent.EventAction.create, UsageEvent.EventCategory.board)
            .set(UsageEvent.CommonEventData.type, type)
            .set(UsageEvent.CommonEventData.success, success)
            .set(UsageEvent.CommonEventData.nav_from, navFrom)
            .set(UsageEvent.CommonEventData.section_id, boardId)
            .submit()
    }

    fun logSectionEvent(section: Section, type: UsageEvent.EventDataType, method: UsageEvent.MethodEventData?, navFrom: String, success: Int) {
        UsageEvent.create(UsageEvent.EventAction.tap_action, UsageEvent.EventCategory.section)
            .set(UsageEvent.CommonEventData.section_id, section.remoteId)
            .set(UsageEvent.CommonEventData.type, type)
            .set(UsageEvent.CommonEventData.method, method)
            .set(UsageEvent.CommonEventData.nav_from, navFrom)
            .set(UsageEvent.CommonEventData.success, success)
            .submit()
    }
}
