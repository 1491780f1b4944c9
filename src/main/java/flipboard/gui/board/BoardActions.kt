/*
 * Shows a retry dialog when a board name is already taken, and routes board options to
 * ActivityLauncher.openCustomBoard, which opens the editor for a followed section and the
 * create-board screen otherwise.
 */
package flipboard.gui.board

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import flipboard.activities.FlipboardActivity
import flipboard.service.Section
import flipboard.toolbox.usage.UsageEvent

/** Dialogs about a board. */
object BoardActions {
    /** A board of that name exists already: offer to try again. */
    fun showDuplicateBoardDialog(activity: Activity, title: String?, retry: () -> Unit) {
        // A null title formats as an empty name; Cancel has no listener, so it only closes the
        // dialog.
        AlertDialog.Builder(activity)
            .setMessage(activity.getString(core.R.string.duplicate_board_message, title.orEmpty()))
            .setPositiveButton(core.R.string.try_again) { _, _ -> retry() }
            .setNegativeButton(core.R.string.cancel_button, null)
            .show()
    }

    /** A board's options: its editor. */
    fun showBoardOptions(activity: FlipboardActivity, section: Section, method: UsageEvent.MethodEventData, navFrom: String) =
        ActivityLauncher.openCustomBoard(activity, false, navFrom, section.remoteId)
}
