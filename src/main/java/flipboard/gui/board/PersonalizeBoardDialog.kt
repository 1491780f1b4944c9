package flipboard.gui.board

import androidx.appcompat.app.AlertDialog
import flipboard.activities.FlipboardActivity
import flipboard.service.Section
import flipboard.toolbox.usage.UsageEvent

/** Offers to personalise a newly created board. */
object PersonalizeBoardDialog {
    fun show(activity: FlipboardActivity, section: Section, method: UsageEvent.MethodEventData, navFrom: String) {
        UsageEvent.create(UsageEvent.EventAction.viewed, UsageEvent.EventCategory.board)
            .set(UsageEvent.CommonEventData.section_id, section.remoteId)
            .set(UsageEvent.CommonEventData.method, method)
            .set(UsageEvent.CommonEventData.nav_from, navFrom)
            .submit()
        AlertDialog.Builder(activity)
            .setTitle(section.title)
            .setMessage(core.R.string.personalize_board_message)
            .setPositiveButton(core.R.string.ok_button, null)
            .show()
    }
}
