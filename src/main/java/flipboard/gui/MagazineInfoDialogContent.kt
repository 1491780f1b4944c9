/*
 * Draws the pieces of the magazine info dialog in Compose: a top bar with back and follow actions,
 * and a header with cover thumbnail, title and contributor label. Below come the description, a
 * notification toggle, the contributors heading and rows, and the owner's edit and delete buttons.
 * Every function is stateless: values arrive as parameters and every tap leaves through a
 * callback, so the caller must feed changed state back in for anything to move. ActionButton is
 * shared by the top bar and each owner row, and generateContributorsDisplayString builds the
 * header's label from the owner, the cover commentary and the contributor list.
 */
package flipboard.gui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.flipboard.data.models.Commentary
import flipboard.R
import flipboard.gui.section.FeedItemUtils
import flipboard.model.Author
import avatar.Avatar
import ui.core.button.FLIconButton
import ui.core.button.FLIconButtonRes
import ui.core.button.FLOutlineButton
import typography.AppTypography
import typography.AppTypography.MaterialTextStyles
import typography.AppTypography.SubtitleTextStyles
import typography.AppTypography.TitleTextStyles

/**
 * One FollowState picks the label, text colour, fill and border of a small rounded pill. For
 * example, Follow gives the follow label in action_follow_text on a header_content fill, and
 * Unfollow gives header_content text on a gray fill. Owner gets the owner label with an
 * action_owner_background fill and border.
 */
@Composable
private fun ActionButton(
    action: MagazineInfoViewModel.FollowState,
    onActionButtonPressed: () -> Unit,
) {
    // Any action without its own label, None included, falls back to an empty string. That is
    // harmless because None is never visible.
    val buttonText = when(action) {
        MagazineInfoViewModel.FollowState.Owner -> stringResource(id = R.string.magazine_info_action_owner)
        MagazineInfoViewModel.FollowState.Follow -> stringResource(id = R.string.magazine_info_action_follow)
        MagazineInfoViewModel.FollowState.Unfollow -> stringResource(id = R.string.magazine_info_action_unfollow)
        else -> ""
    }

    // Follow is the only state with its own text colour; Owner and Unfollow both use
    // header_content.
    val textColor = when(action) {
        MagazineInfoViewModel.FollowState.Follow -> colorResource(id = R.color.action_follow_text)
        else -> colorResource(id = R.color.header_content)
    }

    // Unfollow falls through to Color.Gray, a fixed colour rather than one of the colour resources
    // the other states use.
    val backgroundColor = when(action) {
        MagazineInfoViewModel.FollowState.Owner -> colorResource(id = R.color.action_owner_background)
        MagazineInfoViewModel.FollowState.Follow -> colorResource(id = R.color.header_content)
        else -> Color.Gray
    }
    // Only Owner gets a border matching its own fill. Every other state is outlined in
    // header_content, which for Follow is also the fill colour.
    val border = when(action) {
        MagazineInfoViewModel.FollowState.Owner ->
            BorderStroke(1.dp, color = colorResource(id = R.color.action_owner_background))
        else -> BorderStroke(1.dp, color = colorResource(id = R.color.header_content))
    }

    // None hides the button entirely. Owner is still shown but is never clickable, because
    // `enabled` is true only for Follow and Unfollow. The colours and text are resolved outside
    // this block, so the exit animation keeps drawing the last values it had.
    AnimatedVisibility(visible = action != MagazineInfoViewModel.FollowState.None) {
        val enabled = when(action) {
            MagazineInfoViewModel.FollowState.Follow, MagazineInfoViewModel.FollowState.Unfollow -> true
            else -> false
        }
        // Background and border use the same 8dp rounded shape, so the fill and outline share
        // corners. Because clickable comes first, the touch area is the whole box.
        Box(modifier = Modifier
            .clickable(
                enabled = enabled,
                role = Role.Button,
                onClick = onActionButtonPressed
            )
            .background(backgroundColor, RoundedCornerShape(8.dp))
            .border(
                border = border,
                shape = RoundedCornerShape(8.dp),
            ),
            contentAlignment = Alignment.Center
        ) {
            // Kotlin's uppercase() ignores the device locale, so the label is uppercased the same
            // way everywhere. The 8dp by 6dp padding around the 10sp bold text sets the pill's
            // size.
            Text(
                text = buttonText.uppercase(),
                modifier = Modifier.padding(horizontal = 8.dp, vertical = 6.dp),
                color = textColor,
                style = TextStyle(
                    fontWeight = FontWeight.Bold,
                    fontSize = 10.sp,
                    fontFamily = AppTypography.fontFamily,
                    textAlign = TextAlign.Center
                )
            )
        }
    }
}

/**
 * Heads the contributor list and shows up to two stacked outline buttons: the header button for
 * Leave, InviteOthers or Verify, and a secondary button only for the owner. Both sit in
 * AnimatedVisibility, so a change of action or ownership animates them in or out rather than
 * switching abruptly.
 */
@Composable
internal fun ContributorHeader(
    action: MagazineInfoViewModel.FollowState,
    headerButtonType: MagazineInfoViewModel.ContributorAction,
    isOwner: Boolean,
    isVerified: Boolean,
    onHeaderButtonPressed: () -> Unit,
    onSecondaryButtonPressed: () -> Unit
) {
    // Color resource id, resolved inside the animated buttons
    val buttonColor = when(headerButtonType) {
        // This holds a resource id, not a colour. It is resolved with `colorResource` separately
        // inside each animated button.
        MagazineInfoViewModel.ContributorAction.Leave -> R.color.accent
        else -> R.color.button_primary
    }

    // None maps to an empty label, which is never seen because the header button is hidden for
    // None.
    val headerButtonText = when (headerButtonType) {
        MagazineInfoViewModel.ContributorAction.Leave -> stringResource(id = R.string.magazine_info_leave)
        MagazineInfoViewModel.ContributorAction.InviteOthers -> stringResource(id = R.string.magazine_info_invite_others)
        MagazineInfoViewModel.ContributorAction.Verify -> stringResource(id = R.string.magazine_info_verify)
        else -> ""
    }

    Column(modifier = Modifier
        .fillMaxWidth()
        .padding(top = 24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start) {
        // The heading uses the same 12sp bold, 0.4sp-spaced style as the notifications heading,
        // uppercased independently of locale.
        Text(stringResource(id = R.string.magazine_info_contributors)
            .uppercase(),
            color = colorResource(id = R.color.text_secondary),
            style = TextStyle(
                fontWeight = FontWeight.Bold,
                fontSize = 12.sp,
                fontFamily = AppTypography.fontFamily,
                letterSpacing = 0.4.sp,
                lineHeight = 18.sp
            )
        )

        Spacer(modifier = Modifier.height(12.dp))
        // The secondary button appears only when the action is Owner and `isOwner` is also true.
        // Either flag alone is not enough.
        val showSecondaryButton = action == MagazineInfoViewModel.FollowState.Owner && isOwner
        // When the secondary button follows, the header button drops its bottom padding. The
        // secondary button's own 12dp then supplies the single gap below the pair, so the space is
        // not doubled.
        val bottomPadding = if (showSecondaryButton) 0.dp else 12.dp

        AnimatedVisibility(
            visible = headerButtonType != MagazineInfoViewModel.ContributorAction.None,
            modifier = Modifier.padding(bottom = bottomPadding)
        ) {
            // The content colour comes from buttonColor: Leave draws in accent, while InviteOthers
            // and Verify draw in button_primary.
            FLOutlineButton(
                onClick = onHeaderButtonPressed,
                text = headerButtonText,
                colors = androidx.compose.material.ButtonDefaults.outlinedButtonColors(contentColor = colorResource(id = buttonColor))
            )
        }

        AnimatedVisibility(
            visible = showSecondaryButton,
            modifier = Modifier.padding(bottom = 12.dp)
        ) {
            // The label is picked inside the animated block. It shares `buttonColor` with the
            // header button, so Leave turns both buttons accent-coloured.
            val secondaryButtonText = if (isVerified) stringResource(id = R.string.magazine_info_secondary_verified) else stringResource(id = R.string.magazine_info_secondary_unverified)
            // Tapping calls onSecondaryButtonPressed. The label switches between the verified and
            // unverified strings as isVerified changes, while the colour follows the header
            // button's type.
            FLOutlineButton(
                onClick = onSecondaryButtonPressed,
                text = secondaryButtonText,
                colors = androidx.compose.material.ButtonDefaults.outlinedButtonColors(contentColor = colorResource(id = buttonColor))
            )
        }
    }
}

/**
 * One contributor row: a 12dp margin, a 48dp avatar, the name with an optional company, an
 * optional owner badge and an optional remove button. The caller sets prependRoundedTop and
 * appendRoundedBottom by the row's place, so a run of rows reads as one rounded card. The whole
 * row except its vertical padding opens the contributor.
 */
@Composable
internal fun ContributorItem(
    name: String,
    company: String?,
    avatarUrl: String?,
    showRemoveActionButton: Boolean,
    prependRoundedTop: Boolean = false,
    appendRoundedBottom: Boolean = false,
    isOwner: Boolean = false,
    onContributorClicked: () -> Unit,
    onRemoveButtonClicked: () -> Unit,
) {
    // Corners are rounded according to the item's place in the group. A single item (both flags
    // set) gets all four corners, the first gets only the top, the last only the bottom, and
    // middle items stay square.
    val shape = when {
        prependRoundedTop && appendRoundedBottom -> RoundedCornerShape(14.dp)
        prependRoundedTop -> RoundedCornerShape(topStart = 14.dp, topEnd = 14.dp)
        appendRoundedBottom -> RoundedCornerShape(bottomStart = 14.dp, bottomEnd = 14.dp)
        else -> RectangleShape
    }

    // Because padding comes before `clickable`, the 8dp vertical band is drawn with the background
    // but lies outside the touch area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(id = R.color.contributor_background), shape)
            .padding(vertical = 8.dp)
            .clickable(enabled = true, role = Role.Button, onClick = onContributorClicked),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With the 12dp margin, 48dp avatar and 16dp gap, the text column starts 76dp from the
        // row's left edge.
        Spacer(modifier = Modifier.width(12.dp))
        val avatarSize = 48.dp
        Avatar(size = avatarSize, name = name, imageUrl = avatarUrl)
        Spacer(modifier = Modifier.width(16.dp))
        // Weight 1f gives the text column all remaining width. The name and company then ellipsize
        // instead of pushing the trailing buttons off the row.
        Column(
            modifier = Modifier.wrapContentHeight().weight(weight = 1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // The name is cut to one line. A non-null company adds a second text of up to two
            // lines, and a null company leaves just the name, centred vertically.
            Text(text = name, color = colorResource(id = R.color.text_primary),
                overflow = TextOverflow.Ellipsis, maxLines = 1
            )
            company?.let {
                Text(text = it, color = colorResource(id = R.color.text_secondary),
                    overflow = TextOverflow.Ellipsis, maxLines = 2)
            }
        }

        // The Owner badge gets a no-op callback. ActionButton disables clicks for Owner in any
        // case, so the badge never reacts.
        if (isOwner) {
            ActionButton(MagazineInfoViewModel.FollowState.Owner, {})
        }

        // This 8dp gap is always placed, so the row ends 8dp after the badge or text even when
        // there is no remove button.
        Spacer(modifier = Modifier.width(8.dp))

        // The owner never gets a remove button, even when `showRemoveActionButton` is true.
        if (showRemoveActionButton && !isOwner) {
            // The remove icon is tinted with the divider colour and calls onRemoveButtonClicked,
            // separately from the row's own click.
            FLIconButtonRes(
                R.drawable.ic_remove,
                onRemoveButtonClicked,
                Modifier,
                true,
                "",
                colorResource(id = R.color.divider),
            )
        }
    }
}

/**
 * Shows the description as body text, with the same 24dp top gap the other sections use to space
 * themselves from the block above.
 */
@Composable
internal fun InfoDescription(description: String) {
    Text(
        text = description,
        modifier = Modifier
            .padding(top = 24.dp),
        color = colorResource(id = R.color.text_description),
        style = MaterialTextStyles.body
    )
}

/**
 * Header row: the thumbnail, then a column with the uppercased title on one line and the
 * contributor label beneath it. imageUrl reaches only the thumbnail; the label is built from the
 * owner, the ownership flag, the contributor list and the commentary.
 */
@Composable
internal fun InfoHeader(
    sectionTitle: String,
    sectionOwnerAuthor: Author?,
    isOwner: Boolean,
    magazineContributors: List<Commentary>,
    commentary: Commentary?,
    imageUrl: String?
) {
    // The commentary is passed in the position named `imageUrl` in
    // `generateContributorsDisplayString`. It is used there as the cover contributor.
    val contributorsLabel =
        generateContributorsDisplayString(sectionOwnerAuthor, isOwner, magazineContributors, commentary)

    // Horizontal padding is zero here; the 16dp spacers at both ends supply the side margins
    // instead.
    Row(modifier = Modifier
        .background(colorResource(id = R.color.header_background))
        .fillMaxWidth()
        .padding(horizontal = 0.dp, vertical = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically) {
        Spacer(modifier = Modifier.width(16.dp))
        MagazineThumbnail(sectionTitle, imageUrl)
        Spacer(modifier = Modifier.width(12.dp))
        // Weight 1f gives the column all width left after the thumbnail and margins, so a long
        // title ellipsizes rather than overflowing.
        Column(modifier = Modifier.wrapContentHeight().weight(1f)) {
            Text(sectionTitle.uppercase(), color = colorResource(id = R.color.header_content),
                overflow = TextOverflow.Ellipsis, maxLines = 1, style = TitleTextStyles.title)
            // The elvis covers the nullable return type. The label may wrap to three lines before
            // it is ellipsized.
            Text(contributorsLabel ?: "", color = colorResource(id = R.color.header_content),
                overflow = TextOverflow.Ellipsis, maxLines = 3, style = SubtitleTextStyles.subtitle)
        }
        Spacer(modifier = Modifier.width(16.dp))
    }
}

/**
 * Draws the 56 by 69dp cover with 8dp rounded corners, or a bordered placeholder with a magazine
 * icon when no URL is given.
 */
@Composable
private fun MagazineThumbnail(name: String, url: String?) {
    val shape = RoundedCornerShape(8.dp)
    // A null or empty URL shows the placeholder. It uses the same 56×69dp size as the loaded
    // image, so the header layout does not change when a URL is present.
    if (url.isNullOrEmpty()) {
        // Show placeholder
        Box(modifier = Modifier
            .width(56.dp)
            .height(69.dp)
            .border(BorderStroke(2.dp, colorResource(id = R.color.thumbnail_placeholder_border)), shape)
            .background(colorResource(id = R.color.thumbnail_placeholder), shape = shape)
            .clip(shape), contentAlignment = Alignment.Center) {
            // The icon's own BottomStart alignment overrides the box's centre alignment, so it
            // sits in the lower-left corner, inset by 10dp. It has no content description.
            Icon(
                painter = painterResource(id = R.drawable.ic_magazine_placeholder),
                contentDescription = "",
                modifier = Modifier.align(Alignment.BottomStart).padding(10.dp),
                tint = Color.LightGray
            )
        }
    } else {
        // Crop scales the image to cover the whole box and trims the overflow, and clip rounds the
        // corners. The magazine name serves as the image's description.
        AsyncImage(
            model = url,
            contentDescription = name,
            modifier = Modifier
                .width(56.dp)
                .height(69.dp)
                .clip(shape),
            alignment = Alignment.Center,
            contentScale = ContentScale.Crop)
    }
}

/**
 * Shows a heading, a notification toggle row, a divider and a hint caption. The switch is
 * controlled: it shows newPostNotificationsEnabled and only asks for a change through
 * onToggleNotifications, so unless the caller passes the new value back, the switch stays where it
 * was.
 */
@Composable
internal fun NotificationsSection(newPostNotificationsEnabled: Boolean, onToggleNotifications: (Boolean) -> Unit) {
    Column(modifier = Modifier
        .fillMaxWidth()
        .padding(top = 24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start) {
        Text(
            stringResource(R.string.magazine_info_notifications).uppercase(),
            style = TextStyle(
                fontWeight = FontWeight.Bold,
                fontSize = 12.sp,
                fontFamily = AppTypography.fontFamily,
                letterSpacing = 0.4.sp,
                lineHeight = 18.sp
            ),
            color = colorResource(id = R.color.text_secondary)
        )
        Spacer(modifier = Modifier.height(22.dp))
        // Tapping anywhere on the row passes the negation of the current state. The Switch passes
        // its new checked value, so both paths give the callback the requested state rather than a
        // toggle request.
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth().clickable { onToggleNotifications(!newPostNotificationsEnabled) }) {
            Icon(
                Icons.Outlined.Notifications,
                contentDescription = stringResource(id = R.string.magazine_info_new_post_notifications),
                modifier = Modifier.size(14.dp),
                tint = colorResource(id = R.color.icon_tint)
            )
            Spacer(modifier = Modifier.width(16.dp))
            // The label takes the row's spare width with weight 1f, which pushes the Switch to the
            // end of the row.
            Text(stringResource(id = R.string.magazine_info_new_post_notifications),
                modifier = Modifier.wrapContentHeight().weight(weight = 1f),
                color = colorResource(id = R.color.text_primary),
                style = MaterialTextStyles.label)
            Switch(
                checked = newPostNotificationsEnabled,
                onCheckedChange = onToggleNotifications,
                colors = SwitchDefaults.colors(
                    checkedThumbColor = colorResource(id = R.color.accent),
                    uncheckedThumbColor = colorResource(id = R.color.switch_thumb_unchecked)
                )
            )
        }
        // The 16dp spacers on both sides centre the divider between the toggle row and the hint
        // caption.
        Spacer(modifier = Modifier.height(16.dp))
        Divider(color = colorResource(id = R.color.divider))
        Spacer(modifier = Modifier.height(16.dp))
        Text(stringResource(id = R.string.magazine_info_notifications_hint), color = colorResource(id = R.color.text_secondary),
            style = MaterialTextStyles.caption)
    }
}

/**
 * Owner-only buttons, stacked and centred: edit in button_primary and delete in accent. Each only
 * calls its callback.
 */
@Composable
internal fun OwnerActions(onEditTapped: () -> Unit, onDeleteTapped: () -> Unit) {
    Column(modifier = Modifier
        .fillMaxWidth()
        .padding(top = 24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally) {
        FLOutlineButton(onClick = onEditTapped, text = stringResource(id = R.string.magazine_info_edit), colors = androidx.compose.material.ButtonDefaults.outlinedButtonColors(contentColor = colorResource(id = R.color.button_primary)))
        FLOutlineButton(onClick = onDeleteTapped, text = stringResource(id = R.string.magazine_info_delete), colors = androidx.compose.material.ButtonDefaults.outlinedButtonColors(contentColor = colorResource(id = R.color.accent)))
    }
}

/**
 * Back arrow on the left and the follow ActionButton on the right. When action is None, the button
 * animates out and only the arrow remains.
 */
@Composable
internal fun TopBar(action: MagazineInfoViewModel.FollowState, onBackPressed: () -> Unit, onActionButtonPressed: () -> Unit) {
    // Nav bar background colour
    Row(modifier = Modifier
        .background(colorResource(id = R.color.header_background))
        .fillMaxWidth()
        .padding(horizontal = 0.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically) {
        FLIconButton(
            Icons.Default.ArrowBack,
            tint = colorResource(id = R.color.text_primary),
            onClick = { onBackPressed() }
        )

        // The weighted spacer takes all the free width and pushes the action button to the end of
        // the bar, next to the 16dp margin.
        Spacer(modifier = Modifier.weight(1.0f))

        ActionButton(action, onActionButtonPressed)
        Spacer(modifier = Modifier.width(16.dp))
    }
}

/**
 * Must be called from composition, since stringResource reads the owner label there. It builds an
 * ordered name list and hands it to FeedItemUtils.joinNames together with 3. Example with owner
 * label Owner, cover author A, section author B and contributors [cover, C]: isOwner false gives
 * [A (Owner), B, C], and isOwner true gives [B (Owner), C]. In the second case A is left out
 * altogether, because the cover commentary is still removed from the contributor list.
 */
@Composable
fun generateContributorsDisplayString(
    section: Author?,
    isOwner: Boolean,
    magazineContributors: List<Commentary>,
    imageUrl: Commentary?,
): String? {
    // The owner suffix is built once and reused. For a label of "Owner" the suffix is "(Owner)",
    // and a name "Ann" becomes "Ann (Owner)".
    val ownerString = "(" + stringResource(id = R.string.magazine_info_owner_label) + ")"

    // The suffix is attached even when isOwner is true, though the value is then not added. A null
    // commentary or display name leaves this null.
    val coverContributor = imageUrl?.authorDisplayName?.let { "$it $ownerString" }

    val contributorsArr = mutableListOf<String>()

    // The `imageUrl` commentary's author goes first, with the owner suffix, but only when
    // `isOwner` is false. When `isOwner` is true, the section author carries the suffix instead,
    // so the suffix appears on exactly one name.
    if (coverContributor != null && !isOwner) {
        contributorsArr.add(coverContributor)
    }

    // A section author without a display name is skipped rather than added as null. When `isOwner`
    // is false the name is added without a suffix.
    if (section?.authorDisplayName != null) {
        val sectionAuthor: String =
            if (isOwner) "${section.authorDisplayName} $ownerString" else section.authorDisplayName
        contributorsArr.add(sectionAuthor)
    }

    // Only the first occurrence of the cover contributor is left out
    contributorsArr.addAll(
        (magazineContributors - imageUrl)
            .mapNotNull { it?.authorDisplayName }
    )

    // `toList()` hands over a read-only copy of the accumulated names. The elvis turns a null
    // result into an empty string, so this function never actually returns null despite its
    // nullable type.
    return FeedItemUtils.joinNames(contributorsArr.toList(), 3) ?: ""
}
