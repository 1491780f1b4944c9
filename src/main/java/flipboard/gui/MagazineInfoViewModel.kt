/*
 * Holds the magazine info dialog's state as flows plus a few Compose states, and carries out its
 * actions. load sets the title, cover URL, follow state and contributor action at once, then
 * fetches contributors in the background and splits off the owner. Follow and unfollow update
 * state immediately, while leave and remove update it only after the server succeeds; failures are
 * ignored.
 */
package flipboard.gui

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.rx.observeOnMain
import app.rx.subscribeOnIo
import com.flipboard.data.models.Commentary
import com.flipboard.data.models.ValidImage
import com.flipboard.data.models.ValidSectionLink
import flipboard.activities.FlipboardActivity
import flipboard.gui.board.ActivityLauncher
import flipboard.gui.section.LinkBuilder
import flipboard.model.Author
import flipboard.model.Image
import flipboard.model.toValidSectionLink
import flipboard.service.FlipboardManager
import flipboard.service.Section
import flipboard.util.CommentaryActions
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** What the magazine info dialog shows of a magazine, and the user's actions on it (follow, leave, invite, remove). */
class MagazineInfoViewModel : ViewModel() {
    enum class FollowState { None, Owner, Follow, Unfollow }

    enum class ContributorAction { None, Verify, InviteOthers, Leave }

    /**
     * Every flow starts empty or None, so the dialog shows a blank header and no action buttons
     * until load runs.
     */
    val title = MutableStateFlow("")
    val imageUrl = MutableStateFlow<String?>(null)
    val description = MutableStateFlow("")
    val contributors = MutableStateFlow<List<Commentary>>(emptyList())
    val followState = MutableStateFlow(FollowState.None)
    val contributorAction = MutableStateFlow(ContributorAction.None)
    val owner = MutableStateFlow<Author?>(null)
    val notificationsEnabled = MutableStateFlow(false)
    val selectedContributor: StateFlow<Commentary?> = MutableStateFlow(null)
    val notificationSwitch = androidx.compose.runtime.mutableStateOf(false)
    val contributorToRemove = androidx.compose.runtime.mutableStateOf<Commentary?>(null)
    private val leaveDialog = mutableStateOf(false)
    private val removeDialog = mutableStateOf(false)
    val isLeaveDialogVisible get() = leaveDialog.value
    val isRemoveContributorDialogVisible get() = removeDialog.value
    val sectionNavigator = SectionNavigator()

    class SectionNavigator {
        fun open(context: Context, link: ValidSectionLink, navFrom: String) = LinkBuilder.create(link).open(context, navFrom)
    }

    fun load(section: Section) {
        val user = FlipboardManager.instance.user
        title.value = section.title.orEmpty()
        // The cover falls back from the section's image to the cover item's largest available
        // image, then to null, which the thumbnail shows as a placeholder.
        imageUrl.value = section.imageUrl ?: section.coverItem.availableImage?.largestAvailableUrl
        val isOwner = section.isOwner(user)
        // Order matters here. An owner always gets Owner, even when read-only; any other read-only
        // user gets None, which hides the button. Followers get Unfollow, and everyone else gets
        // Follow.
        followState.value = when {
            isOwner -> FollowState.Owner
            user.isReadOnly() -> FollowState.None
            user.isFollowing(section) -> FollowState.Unfollow
            else -> FollowState.Follow
        }
        // Owners, and contributors whose magazine lets contributors invite, get InviteOthers.
        // Other contributors get Leave, and everyone else gets None; load never picks Verify.
        contributorAction.value = when {
            isOwner || (user.isMagazineContributor(target(section)) && section.meta.magazineContributorsCanInviteOthers) -> ContributorAction.InviteOthers
            user.isMagazineContributor(target(section)) -> ContributorAction.Leave
            else -> ContributorAction.None
        }
        FlipboardManager.instance.api.getMagazineContributors(section.remoteId).subscribeOnIo().observeOnMain().subscribe({ response ->
            val all = response.items.orEmpty()
            // The owner is the entry whose userid matches the section's ownerid, else the first
            // entry. An empty response, or an owner without a display name, leaves owner null.
            val ownerEntry = all.firstOrNull { it.userid == section.meta.ownerid } ?: all.firstOrNull()
            owner.value = ownerEntry?.authorDisplayName?.let { Author(it, ownerEntry.authorImage) }
            // Only the owner entry is taken out. Each remaining entry becomes a Commentary with
            // its author image cut to the largest available URL, keeping only the section links
            // that convert.
            contributors.value = (all - ownerEntry).filterNotNull().map { c ->
                Commentary(c.userid, c.type, c.text, c.userid, c.authorUsername, c.authorDisplayName, c.authorImage?.let { ValidImage(it.largestAvailableUrl) }, c.authorDescription,
                    sectionLinks = c.sectionLinks?.mapNotNull { it.toValidSectionLink() })
            }
        }, { })
    }

    /**
     * The state flips to Unfollow right after the call without waiting for it, and unfollow
     * mirrors this.
     */
    fun follow(section: Section) {
        FlipboardManager.instance.user.followSection(section, true, false, "magazine_info", null, null, null, null)
        followState.value = FollowState.Unfollow
    }

    fun unfollow(section: Section) {
        FlipboardManager.instance.user.removeSection(section)
        followState.value = FollowState.Follow
    }

    fun setLeaveDialogVisible(visible: Boolean) {
        leaveDialog.value = visible
    }

    fun setRemoveContributorDialogVisible(visible: Boolean) {
        removeDialog.value = visible
    }

    /** Stops contributing to the magazine. */
    fun leaveMagazine(section: Section) {
        // The dialog closes before the request, so it closes even if leaving fails. Only success
        // marks magazines dirty, hides the contributor action and drops the current user's
        // entries.
        setLeaveDialogVisible(false)
        FlipboardManager.instance.api.unjoinCommunity(target(section)).subscribeOnIo().observeOnMain().subscribe({
            FlipboardManager.instance.user.setMagazinesDirty(true)
            contributorAction.value = ContributorAction.None
            contributors.value = contributors.value.filter { it.authorId != FlipboardManager.instance.user.uid }
        }, { })
    }

    /**
     * The dialog and pending contributor are cleared first, so a null contributor just closes the
     * dialog. The request path joins the magazine target and author id, so target T and author 7
     * give T/7; the row disappears only on success.
     */
    fun removeContributor(section: Section, contributor: Commentary?) {
        setRemoveContributorDialogVisible(false)
        contributorToRemove.value = null
        contributor ?: return
        FlipboardManager.instance.api.unjoinCommunity("${target(section)}/${contributor.authorId}").subscribeOnIo().observeOnMain()
            .subscribe({ contributors.value = contributors.value - contributor }, { })
    }

    fun verify(activity: FlipboardActivity, section: Section) = inviteOthers(activity, section)

    fun inviteOthers(activity: FlipboardActivity, section: Section) {
        // prepareFlip's result is destructured into text and URL for the composer; a failure opens
        // nothing.
        FlipboardManager.instance.flipHelper.prepareFlip(activity, section.sectionId, section.remoteId, section.title, true, null).observeOnMain().subscribe({ (text, url) ->
            CommentaryActions.openFlipComposer(activity, "flipboard", section.remoteId, text, url, section.sectionId, section.displayName, "magazine_info")
        }, { })
    }

    fun openOwnerEditor(activity: FlipboardActivity, section: Section) = ActivityLauncher.galleNex(activity, false, "magazine_info", section.sectionId) { _, _, _ -> }

    fun openOwnerSettings(activity: FlipboardActivity, section: Section) = openOwnerEditor(activity, section)

    // A magazine's remote id is "sid/<target>/<owner uid>".
    private fun target(section: Section) = section.meta.magazineTarget ?: section.remoteId.split('/').getOrNull(1) ?: section.remoteId

    /**
     * Keeps the flow and the Compose switch state in step, so both readers see the same value.
     */
    fun setNotificationsEnabled(enabled: Boolean) {
        notificationsEnabled.value = enabled
        notificationSwitch.value = enabled
    }
}
