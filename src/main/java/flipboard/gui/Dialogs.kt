/*
 * Shows simple message dialogs, guarding against activities that are finishing or destroyed.
 */
package flipboard.gui

import androidx.appcompat.app.AlertDialog
import flipboard.activities.FlipboardActivity

object Dialogs {
    /** Shows [message] in a dialog with an OK button, unless the activity is going away. */
    fun showMessage(activity: FlipboardActivity, message: String): AlertDialog? {
        // Callers get null when no dialog was shown.
        if (!activity.isAlive()) return null
        return AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
    }
}
