/*
 * Wraps an AlertDialog.Builder that is reachable only through create, the two button setters and
 * show. Buttons must be set before show, which builds from the builder as it stands. The negative
 * button has no listener, so it only closes the dialog.
 */
package flipboard.gui

import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

/** Asks a signed-out user to sign in before an action that needs an account. */
class LoginPromptDialog private constructor(private val builder: AlertDialog.Builder) {
    fun setPositiveButton(@StringRes text: Int, onClick: () -> Unit) {
        builder.setPositiveButton(text) { _, _ -> onClick() }
    }

    fun setNegativeButton(@StringRes text: Int) {
        builder.setNegativeButton(text, null)
    }

    fun show(): AlertDialog = builder.show()

    companion object {
        fun create(context: Context, @StringRes title: Int, @StringRes message: Int) =
            LoginPromptDialog(AlertDialog.Builder(context).setTitle(title).setMessage(message))
    }
}
