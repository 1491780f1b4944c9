/*
 * Joins the magazine behind an invitation through the API off the main thread and reports the
 * outcome on the main thread. An invalid invitation only gets a message dialog.
 */
package flipboard.gui.section

import app.R
import app.rx.observeOnMain
import app.rx.subscribeOnIo
import flipboard.activities.FlipboardActivity
import flipboard.gui.Dialogs
import flipboard.model.Invite
import flipboard.service.FlipboardManager
import flipboard.service.Section
import invites.InviteManager

/** Accepting a magazine invitation: joining the magazine as a contributor. */
object InviteHandler {
    fun showInvalidInvite(activity: FlipboardActivity, invite: Invite) =
        Dialogs.showMessage(activity, activity.getString(R.string.invite_invalid))

    fun acceptInvite(activity: FlipboardActivity, section: Section, sectionId: String, onAccepted: () -> Unit) {
        // The magazine target in the section's meta is used before sectionId. On success the
        // stored invite is cleared and the user's magazines are marked dirty before onAccepted
        // runs. On failure only an error toast shows, the invite is kept and onAccepted is not
        // called.
        FlipboardManager.instance.api.joinCommunity(section.meta.magazineTarget ?: sectionId).subscribeOnIo().observeOnMain().subscribe({
            InviteManager.instance.clearInvite()
            FlipboardManager.instance.user.setMagazinesDirty(true)
            activity.toaster().show(activity.getString(R.string.invite_accepted, section.title))
            onAccepted()
        }, { activity.toaster().showError(activity.getString(R.string.invite_failed)) })
    }
}
