package flipboard.service

import androidx.appcompat.app.AlertDialog
import flipboard.activities.AccountLoginActivity
import flipboard.activities.FlipboardActivity
import flipboard.app.R

/** Opens the screens a flip needs first: sign-in, and the email confirmation a community asks for. */
object FlipboardNavigator {
    fun openFlipSignIn(activity: FlipboardActivity, navFrom: String) = AccountLoginActivity.launch(activity, navFrom) { }

    fun openConfirmEmail(activity: FlipboardActivity, remoteId: String?, title: String?, email: String?, navFrom: String, source: String) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.confirm_email_title)
            .setMessage(activity.getString(R.string.confirm_email_message, email, title))
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
