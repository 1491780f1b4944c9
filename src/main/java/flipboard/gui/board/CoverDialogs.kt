/*
 * Shows a one-button dialog for a locked carousel section.
 */
package flipboard.gui.board

import androidx.appcompat.app.AlertDialog
import flipboard.activities.FlipboardActivity
import flipboard.app.R
import flipboard.service.Section
import flipboard.toolbox.usage.UsageEvent

/** The message a locked carousel section shows instead of options. */
object CoverDialogs {
    /**
     * The dialog shows the section's title over a fixed message; the OK button has no listener, so
     * it only closes the dialog.
     */
    fun showMessage(activity: FlipboardActivity, section: Section, method: UsageEvent.MethodEventData, navFrom: String) {
        AlertDialog.Builder(activity)
            .setTitle(section.title)
            .setMessage(R.string.cover_locked_message)
            .setPositiveButton(R.string.ok, null)
            .show()
    }
}
