package flipboard.gui.board

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/** Dialogs about a board. */
object BoardActions {
    /** A board of that name exists already: offer to try again. */
    fun showDuplicateBoardDialog(activity: Activity, title: String?, retry: () -> Unit) {
        AlertDialog.Builder(activity)
            .setMessage(activity.getString(core.R.string.duplicate_board_message, title.orEmpty()))
            .setPositiveButton(core.R.string.try_again) { _, _ -> retry() }
            .setNegativeButton(core.R.string.cancel_button, null)
            .show()
    }
}
