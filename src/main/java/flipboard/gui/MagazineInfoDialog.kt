/*
 * Shows a full-screen Compose dialog about one magazine section: a top bar, a header, and a
 * scrolling list of the description, owner actions, an optional notification toggle, the
 * contributor header, the owner row and the contributor rows. Screen state comes from
 * MagazineInfoViewModel flows, which are collected as Compose state, and onCreate asks the view
 * model to load them from the section. User actions go back to the view model together with the
 * same section. Removing a contributor happens in two steps: the row stores the contributor in
 * contributorToRemove and shows a confirmation dialog, and confirming reads it back. Leaving works
 * the same way through the leave dialog's visibility flag.
 */
package flipboard.gui

import android.os.Bundle
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import com.flipboard.data.models.Commentary
import com.flipboard.data.models.ValidSectionLink
import config.FeatureFlags
import dialogs.ConfirmationDialog
import flipboard.activities.FlipboardActivity
import flipboard.model.Author
import flipboard.model.toValidSectionLink
import flipboard.service.Section
import resources.R as ResourcesR
import theme.R

/**
 * The section is passed in through the constructor and kept for every view model call this dialog
 * makes.
 */
class MagazineInfoDialog(private val section: Section) : createMagazine.dialog.ComposeDialogFragment() {

    /**
     * viewModels() scopes the view model to this fragment, so every composable below reads the
     * same instance.
     */
    private val viewModel: MagazineInfoViewModel by viewModels()

    override val dialogContent: @Composable () -> Unit = {
        Column(
            modifier = Modifier.fillMaxSize().background(colorResource(R.color.background)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Each collectAsState subscribes this composition to one flow, so a new value from the
            // view model redraws the dialog with the latest snapshot.
            val title = viewModel.title.collectAsState().value
            val magazineName = viewModel.imageUrl.collectAsState().value
            val profileDescription = viewModel.description.collectAsState().value
            val contributors = viewModel.contributors.collectAsState().value
            val contributorLabel = viewModel.followState.collectAsState().value
            val contributorAction = viewModel.contributorAction.collectAsState().value
            val ownerAuthor = viewModel.owner.collectAsState().value
            val notificationsEnabled = viewModel.notificationsEnabled.collectAsState().value
            val selectedContributor = viewModel.selectedContributor.collectAsState().value
            // The MutableState object itself is passed on, not its value, so the notification item
            // reads the current value each time it is composed.
            val notificationSwitch = viewModel.notificationSwitch
            // Whether the contributor list is in edit mode
            val editingState = remember { mutableStateOf(false) }
            TopBar(
                contributorLabel,
                {
                    // When no dialog is attached, the safe call makes the back action do nothing.
                    dialog?.onBackPressed()
                },
                {
                    // Only the Follow and Unfollow states start a request; any other state, Owner
                    // for example, ignores the tap.
                    when (contributorLabel) {
                        MagazineInfoViewModel.FollowState.Follow -> viewModel.follow(section)

                        MagazineInfoViewModel.FollowState.Unfollow -> viewModel.unfollow(section)

                        else -> {}
                    }
                }
            )
            // The third argument is true only when the follow state is Owner.
            InfoHeader(
                title,
                ownerAuthor,
                contributorLabel == MagazineInfoViewModel.FollowState.Owner,
                contributors,
                selectedContributor,
                magazineName
            )
            // weight(1f) gives the list all the height left after the top bar and the header.
            Column(
                modifier = Modifier
                    .background(colorResource(R.color.background))
                    .fillMaxWidth()
                    .weight(1f, fill = true)
            ) {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(horizontal = 16.dp)
                ) {
                    // The LazyListScope is passed as this, and the fragment is passed as well so
                    // the header callbacks can reach its activity and section.
                    buildLazyColumn(
                        this,
                        profileDescription,
                        contributorLabel,
                        ownerAuthor,
                        contributors,
                        this@MagazineInfoDialog,
                        notificationSwitch,
                        contributorAction,
                        editingState
                    )
                }
            }
            // Both confirmation dialogs sit at the end of the column, so they are drawn after the
            // list; each one appears only while its view model flag is true.
            displayConfirmRemoveContributorDialog()
            // A null section title becomes an empty string in the confirmation text.
            displayConfirmLeaveMagazineDialog(section.title ?: "")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts filling the flows that the composable collects, using the section given to the
        // constructor.
        viewModel.load(section)
    }

    private fun openMagazineLink(link: ValidSectionLink?) {
        // Nothing opens when the fragment has no context or when the link is null.
        val context = getContext() ?: return
        if (link != null) {
            viewModel.sectionNavigator.open(context, link, "magazine_view")
        }
    }

    /**
     * Cancelling only hides the dialog, and confirming hands the section to the view model's leave
     * call.
     */
    @Composable
    private fun displayConfirmLeaveMagazineDialog(magazineTitle: String) {
        AnimatedVisibility(visible = viewModel.isLeaveDialogVisible) {
            ConfirmationDialog(
                onDismissRequest = { dismissLeave() },
                confirmText = stringResource(R.string.leave),
                onConfirm = { leaveMagazine() },
                dismissText = stringResource(R.string.cancel),
                title = {
                    Text(stringResource(R.string.leave_magazine_title))
                },
                text = {
                    Text(stringResource(ResourcesR.string.leave_magazine_confirmation, magazineTitle))
                }
            )
        }
    }

    private fun dismissLeave() = viewModel.setLeaveDialogVisible(false)

    private fun leaveMagazine() = viewModel.leaveMagazine(section)

    /**
     * onDismissRequest only hides the dialog, while onDismiss also clears contributorToRemove. The
     * message falls back to an empty name when no contributor is stored.
     */
    @Composable
    private fun displayConfirmRemoveContributorDialog() {
        AnimatedVisibility(visible = viewModel.isRemoveContributorDialogVisible) {
            ConfirmationDialog(
                onDismissRequest = { dismissRemove() },
                confirmText = stringResource(R.string.remove),
                onConfirm = { confirmRemove() },
                dismissText = stringResource(R.string.cancel),
                onDismiss = { clearSelected() },
                title = {
                    Text(stringResource(R.string.remove_contributor_title))
                },
                text = {
                    val selectedLabel = viewModel.contributorToRemove.value?.authorName ?: ""
                    Text(stringResource(R.string.remove_contributor_confirmation, selectedLabel))
                }
            )
        }
    }

    private fun dismissRemove() = viewModel.setRemoveContributorDialogVisible(false)

    private fun clearSelected() {
        viewModel.contributorToRemove.value = null
    }

    private fun confirmRemove() {
        // This is the contributor stored when its remove button was tapped, passed as is, so it is
        // null if it has been cleared since then.
        val selectedContributor = viewModel.contributorToRemove.value
        viewModel.removeContributor(section, selectedContributor)
    }

    /**
     * Adds items in a fixed order: description, owner actions, notifications, contributor header,
     * owner row, contributor rows and a bottom spacer. Every fixed item has its own string key, so
     * Compose can tell the items apart when some of them are left out.
     */
    private fun buildLazyColumn(
        scope: LazyListScope,
        description: String,
        role: MagazineInfoViewModel.FollowState,
        owner: Author?,
        commentaries: List<Commentary>,
        dialogRef: MagazineInfoDialog,
        notificationsState: MutableState<Boolean>,
        action: MagazineInfoViewModel.ContributorAction,
        editingState: MutableState<Boolean>
    ) {
        // An empty description adds no item.
        if (description.isNotEmpty()) {
            scope.item(key = "description") {
                InfoDescription(description)
            }
        }

        // Edit and settings actions appear only for the owner.
        if (role == MagazineInfoViewModel.FollowState.Owner) {
            scope.item(key = "ownerActions") {
                OwnerActions(::openOwnerEditor, ::openOwnerSettings)
            }
        }
        // The feature flag is checked while the list is built, so the item is either present or
        // missing for that pass.
        if (FeatureFlags.instance.isNotificationSettingsEnabled()) {
            scope.item(key = "notificationSection") {
                NotificationsSection(notificationsState.value, ::setNotifications)
            }
        }
        // The header is always shown. Its first callback runs the current contributor action, and
        // its second toggles the edit mode that shows the remove buttons on contributor rows.
        scope.item(key = "contributorHeader") {
            ContributorHeader(
                role,
                action,
                role == MagazineInfoViewModel.FollowState.Owner,
                commentaries.isNotEmpty(),
                {
                    when (action) {
                        MagazineInfoViewModel.ContributorAction.Verify -> {
                            // Verify and invite need the host activity to be a FlipboardActivity;
                            // the as cast throws if it is not.
                            viewModel.verify(dialogRef.activity as FlipboardActivity, dialogRef.section)
                        }

                        MagazineInfoViewModel.ContributorAction.InviteOthers -> {
                            viewModel.inviteOthers(dialogRef.activity as FlipboardActivity, dialogRef.section)
                        }

                        // Leaving only shows the confirmation dialog; the leave request is sent
                        // from that dialog's confirm button.
                        MagazineInfoViewModel.ContributorAction.Leave -> viewModel.setLeaveDialogVisible(true)

                        else -> {}
                    }
                },
                { editingState.value = !editingState.value }
            )
        }

        // The owner row always has a rounded top and no remove button, and it has a rounded bottom
        // only when no contributors follow. For example, with an owner and three contributors, row
        // 0 is not rounded at the top because the owner is above it, and row 2 is rounded at the
        // bottom.
        if (owner != null) {
            scope.item(key = "ownerItem") {
                ContributorItem(
                    name = owner.authorDisplayName,
                    company = null,
                    avatarUrl = owner.authorImage?.largestAvailableUrl,
                    showRemoveActionButton = false,
                    prependRoundedTop = true,
                    appendRoundedBottom = commentaries.isEmpty(),
                    isOwner = true,
                    onContributorClicked = {
                        val sectionLink = section.meta.profileSectionLink
                        openMagazineLink(sectionLink?.toValidSectionLink())
                    },
                    onRemoveButtonClicked = { }
                )
            }
        }

        // Each contributor row is keyed by its id, so a row keeps its state when the list changes.
        // A row with no id is keyed by its position instead.
        scope.itemsIndexed(
            commentaries,
            key = { index, item -> item.id ?: index }
        ) { index, commentary ->
            ContributorItem(
                name = commentary.authorDisplayName ?: "",
                company = commentary.description,
                avatarUrl = commentary.authorImage?.url,
                showRemoveActionButton = editingState.value,
                prependRoundedTop = index == 0 && owner == null,
                appendRoundedBottom = index == commentaries.size - 1,
                onContributorClicked = {
                    val link = commentary.sectionLinks?.firstOrNull { it.isProfile }
                    openMagazineLink(link)
                },
                onRemoveButtonClicked = {
                    viewModel.contributorToRemove.value = commentary
                    viewModel.setRemoveContributorDialogVisible(true)
                }
            )
        }

        // Leaves 16dp of space after the last row so it does not touch the bottom edge.
        scope.item(key = "bottomSpacer") {
            Spacer(Modifier.height(16.dp))
        }
    }

    private fun openOwnerEditor() {
        // Returns without doing anything when the fragment has no activity; otherwise the activity
        // must be a FlipboardActivity.
        val fragmentActivity = getActivity() ?: return
        viewModel.openOwnerEditor(fragmentActivity as FlipboardActivity, section)
    }

    private fun openOwnerSettings() {
        val fragmentActivity = getActivity() ?: return
        viewModel.openOwnerSettings(fragmentActivity as FlipboardActivity, section)
    }

    /**
     * The toggle only forwards the new value; the switch shows the new state once
     * notificationsState changes.
     */
    private fun setNotifications(enabled: Boolean) = viewModel.setNotificationsEnabled(enabled)

    companion object {
        // Just calls the constructor, so the section is kept in the field rather than in a Bundle.
        fun create(section: Section): MagazineInfoDialog {
            return MagazineInfoDialog(section)
        }
    }
}
