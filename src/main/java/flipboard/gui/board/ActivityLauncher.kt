/*
 * Collects entry points that open dialogs or activities from a FlipboardActivity and submit usage
 * events. Magazine creation goes through a GalleNexDialog shown on the activity's fragment
 * manager. Sections open in SectionActivity, or in the board editor or create-board screen
 * depending on whether the user follows the board. The overflow path logs a tap event and then
 * shows the magazine info dialog.
 */
package flipboard.gui.board

import android.content.Intent
import createMagazine.dialog.GalleNexDialog
import com.flipboard.bagboard.BagboardNavigator
import flipboard.activities.FlipboardActivity
import flipboard.gui.section.SectionActivity
import flipboard.model.Magazine
import flipboard.service.FlipboardManager
import flipboard.service.Section
import flipboard.toolbox.usage.UsageEvent

/** Opens the app's screens from anywhere, and logs the usage events that go with them. */
object ActivityLauncher {
    /** Opens the create-magazine dialog; the new magazine's id comes back as "magazine_id" (request 1338). */
    fun galleNex(activity: FlipboardActivity, addToHome: Boolean, navFrom: String, sectionId: String?, onResult: (Int, Int, Intent?) -> Unit) {
        // onResult::invoke adapts the Kotlin lambda to the dialog's result listener; the dialog is
        // shown under the tag "gallenex".
        GalleNexDialog.newInstance(addToHome, navFrom, 1338, sectionId = sectionId, activityResultListener = onResult::invoke)
            .show(activity.supportFragmentManager, "gallenex")
    }

    /**
     * Opens the same dialog with no section and a result listener that ignores every result.
     */
    fun openGalleNex(activity: FlipboardActivity, addToHome: Boolean, navFrom: String) = galleNex(activity, addToHome, navFrom, null) { _, _, _ -> }

    fun openMagazine(magazine: Magazine, activity: FlipboardActivity, method: UsageEvent.MethodEventData?, navFrom: String) {
        // A magazine without a feedType opens as "magazine". The service is always "flipboard",
        // and the last argument is the inverse of isMagazineVisible.
        val section = Section(magazine.remoteid, magazine.feedType ?: "magazine", magazine.title, "flipboard", magazine.image?.originalURL, !magazine.isMagazineVisible)
        activity.startActivity(SectionActivity.intent(activity, section, navFrom))
    }

    /** Edits the followed board [remoteId], or starts a new one when it isn't followed. */
    fun openCustomBoard(activity: FlipboardActivity, retainMainActivityAfterCreate: Boolean, navFrom: String, remoteId: String?) {
        // A board counts as followed only when the user's sections contain remoteId.
        val section = FlipboardManager.instance.user.findSection(remoteId)
        if (section != null) BagboardNavigator.openSectionEditor(activity, section, navFrom)
        else BagboardNavigator.openCreateBoard(activity, navFrom, retainMainActivityAfterCreate = retainMainActivityAfterCreate)
    }

    fun logBoardCreated(type: String, success: Int, navFrom: String, boardId: String? = null) {
        UsageEvent.create(UsageEvent.EventAction.create, UsageEvent.EventCategory.board)
            .set(UsageEvent.CommonEventData.type, type)
            .set(UsageEvent.CommonEventData.success, success)
            .set(UsageEvent.CommonEventData.nav_from, navFrom)
            .set(UsageEvent.CommonEventData.section_id, boardId)
            .submit()
    }

    /**
     * Submits one tap_action event in the section category; showSectionOverflow calls this with
     * success 1 before it shows its dialog.
     */
    fun logSectionEvent(section: Section, type: UsageEvent.EventDataType, method: UsageEvent.MethodEventData?, navFrom: String, success: Int) {
        UsageEvent.create(UsageEvent.EventAction.tap_action, UsageEvent.EventCategory.section)
            .set(UsageEvent.CommonEventData.section_id, section.remoteId)
            .set(UsageEvent.CommonEventData.type, type)
            .set(UsageEvent.CommonEventData.method, method)
            .set(UsageEvent.CommonEventData.nav_from, navFrom)
            .set(UsageEvent.CommonEventData.success, success)
            .submit()
    }

    /** The user's board built on the topic of [sectionId], if there is one. */
    fun findMatchedSmartMagazine(sectionId: String) =
        xl.l_2.e0(MatchedBoard(FlipboardManager.instance.user.sections.find { it.isBoard && it.meta.rootTopic == sectionId }))

    /**
     * Holds the board that findMatchedSmartMagazine found, or null when no board's rootTopic
     * matched; get() returns it unchanged.
     */
    class MatchedBoard(private val board: Section?) {
        fun get() = board
    }

    /** A section's overflow: for a magazine its info dialog (title, contributors, follow, leave). */
    fun showSectionOverflow(activity: FlipboardActivity, section: Section, fromCarousel: Boolean, method: UsageEvent.MethodEventData, navFrom: String) {
        logSectionEvent(section, UsageEvent.EventDataType.category_selector, method, navFrom, 1)
        // Whatever kind of section is passed, this opens the magazine info dialog, under the tag
        // "magazine_info".
        flipboard.gui.MagazineInfoDialog.create(section).show(activity.supportFragmentManager, "magazine_info")
    }

    /** A magazine's options: its info dialog. */
    fun showMagazineOptions(activity: FlipboardActivity, section: Section, magazine: Magazine, method: UsageEvent.MethodEventData, navFrom: String) =
        showSectionOverflow(activity, section, false, method, navFrom)
}
