/*
 * Looks up an onboarding tip by id in a registry built from the activity. It shows the tip as an
 * anchored tooltip, a snackbar or an alert dialog, depending on its display type. The action
 * button of every form runs one shared onAction. For a SEQUENCE action, onAction treats
 * actionParams as the next tip's id and calls this method again with the same anchor and error
 * handler. Unknown ids, and hints without an anchor, go to errorHandler instead of throwing.
 */
package app.misc

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import com.google.android.material.snackbar.Snackbar
import common.TooltipManager
import flipboard.model.UserCommsActionType
import flipboard.model.UserCommsDisplayType
import flipboard.service.FlipboardManager

/** Shows the onboarding tips of [UserCommsRegistry] by id, following SEQUENCE actions to the next tip. */
object UserCommsManager {
    fun isAnonymousUser() = FlipboardManager.instance.user.isAnonymousUser()

    fun showUserCommById(
        activity: Activity,
        id: String,
        anchorView: View? = null,
        errorHandler: (Throwable) -> Unit = {},
        onShown: () -> Unit = {},
        onDismiss: () -> Unit = {},
    ) {
        // The registry is built anew on every call, and an id that is not in it returns through
        // errorHandler before anything is shown.
        val item = UserCommsRegistry.buildUserComms(activity)[id]
            ?: return errorHandler(IllegalArgumentException("Unknown user comm $id"))
        // The chained call passes no onShown or onDismiss, so only the first tip of a chain
        // reports to the caller; any action that is not SEQUENCE does nothing here.
        val onAction = {
            val next = item.action?.takeIf { it.type == UserCommsActionType.SEQUENCE }?.actionParams
            if (next != null) showUserCommById(activity, next, anchorView, errorHandler)
        }
        // Any display type other than HINT or SNACKBAR becomes a dialog. Its message is the
        // subtitle or, failing that, the pages as title and text joined by blank lines: two pages
        // give T1, X1, a blank line, T2, X2.
        when (item.displayType) {
            UserCommsDisplayType.HINT -> {
                // Returns before onShown, so a hint that fails is never reported as shown.
                if (anchorView == null) return errorHandler(IllegalStateException("No anchor for user comm $id"))
                TooltipManager.show(activity, anchorView, item, onAction, onDismiss)
            }
            // A null title shows as empty text, and without durationMs the bar stays for
            // LENGTH_LONG.
            UserCommsDisplayType.SNACKBAR ->
                Snackbar.make(activity.findViewById(android.R.id.content), item.title.orEmpty(), item.durationMs ?: Snackbar.LENGTH_LONG)
                    .setAction(item.actionText) { onAction() }
                    .addCallback(object : Snackbar.Callback() {
                        // Runs for every kind of dismissal: a swipe, a timeout, the action, or a
                        // newer snackbar.
                        override fun onDismissed(transientBottomBar: Snackbar?, event: Int) = onDismiss()
                    }).show()
            else -> AlertDialog.Builder(activity)
                .setTitle(item.title)
                .setMessage(item.subtitle ?: item.pages?.joinToString("\n\n") { "${it.title.orEmpty()}\n${it.text.orEmpty()}" })
                .setPositiveButton(item.actionText) { _, _ -> onAction() }
                .setNegativeButton(item.dismissText, null)
                .setOnDismissListener { onDismiss() }
                .show()
        }
        // Runs once the chosen form's show call returns, not when the user sees it; the error
        // paths return before reaching this line.
        onShown()
    }
}
