/*
 * Two entry points for flips into community magazines that the user can't make yet: one sends the
 * user to sign in, the other asks the server to send the confirmation mail again and tells the
 * user so.
 */
package flipboard.service

import flipboard.activities.AccountLoginActivity
import flipboard.activities.FlipboardActivity
import flipboard.activities.LoginOptions
import flipboard.gui.Dialogs

object FlipboardNavigator {
    /** Flipping into a community magazine needs an account. */
    fun openFlipSignIn(activity: FlipboardActivity, navFrom: String) {
        AccountLoginActivity.requireLogin(activity, navFrom, LoginOptions(null)) { }
    }

    /** Flipping into the community [title] needs a confirmed e-mail address: a new confirmation mail goes to [email]. */
    fun openConfirmEmail(activity: FlipboardActivity, remoteId: String, title: String?, email: String?, navFrom: String, from: String) {
        // The resend is only requested when an address is known; the message is shown either way,
        // with an empty address when there is none.
        email?.let { FlipboardManager.instance.api.updateEmail(it).subscribe({}, {}) }
        Dialogs.showMessage(activity, activity.getString(app.R.string.resend_email_message, email ?: ""))
    }
}
