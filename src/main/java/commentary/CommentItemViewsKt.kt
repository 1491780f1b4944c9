/*
 * Compose views for a comment thread: a pluralised comment-count label, one row per commentary,
 * and a banner naming the comment being replied to. CommentaryItem reads its text, author, image
 * and timestamp straight from the Commentary model and leaves every action to lambdas supplied by
 * the caller. The only state kept across recompositions is the remembered MentionsString, which is
 * rebuilt whenever the commentary changes. ReplyContextBanner stands alone and shares only the
 * colour, string and text-style resources.
 */
package commentary

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.flipboard.data.models.Commentary

import avatar.Avatar
import buttons.PainterIconButton
import dates.formatRelativeTime
import designsystem.R
import app.feed.item.MentionItem
import app.feed.item.MentionsString
import app.mentions.TextWithMentions
import typography.StyledText
import typography.TextStyles

/**
 * Picks the string resource by count, so 1 gives the singular form and 0, 2 or any other value
 * gives the plural; count is also passed as the format argument.
 */
@Composable
fun CommentCount(count: Int) {
    CommentCountText(
        stringResource(
            if (count == 1) R.string.comment_count_singular else R.string.comment_count_plural,
            count
        )
    )
}

@Composable
fun CommentaryItem(
    commentary: Commentary,
    replyingTo: String?,
    showReply: Boolean,
    overflowOptions: List<OverflowOption>,
    onReplySelect: () -> Unit,
    onClickAuthor: () -> Unit,
    onMentionSelected: (MentionItem) -> Unit
) {
    // Minimum intrinsic height lets the reply bar's fillMaxHeight take the height of the content
    // column; without it the bar would have no bounded height to fill.
    Row(
        modifier = Modifier
            .height(IntrinsicSize.Min)
            .fillMaxWidth()
            .background(colorResource(R.color.comment_background))
            .padding(horizontal = 16.dp, vertical = 8.dp)
    ) {
        // Replies are indented by 18dp in all: a 2dp bar and a 16dp gap before the avatar and
        // body.
        if (commentary.isReply) {
            // Vertical bar marking a reply
            Spacer(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(2.dp)
                    .background(colorResource(R.color.reply_indicator))
            )
            Spacer(modifier = Modifier.width(16.dp))
        }
        Column(modifier = Modifier.padding(vertical = 4.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A missing display name becomes an empty string for both the avatar and the name
                // text, and replyingTo, which may be null, is passed on as the avatar's content
                // description.
                Avatar(
                    size = 32.dp,
                    name = commentary.authorDisplayName ?: "",
                    imageUrl = commentary.authorImage?.url,
                    contentDescription = replyingTo,
                    borderColor = colorResource(R.color.avatar_border),
                    borderWidth = 0.75.dp,
                    onClick = onClickAuthor
                )
                Spacer(modifier = Modifier.width(8.dp))
                // The weight gives this column all width left after the avatar and buttons, so a
                // long name or timestamp is cut with an ellipsis instead of pushing the buttons
                // out of the row.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = commentary.authorDisplayName ?: "",
                        modifier = Modifier.clickable(onClick = onClickAuthor),
                        color = colorResource(R.color.text_primary),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = TextStyles.Title.small
                    )
                    // With no timestamp the second text still lays out as an empty line, so rows
                    // keep the same header height.
                    val timestamp = commentary.timestamp?.let {
                        formatRelativeTime(it, LocalContext.current, false)
                    }
                    Text(
                        text = timestamp ?: "",
                        color = colorResource(R.color.text_secondary),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = TextStyles.Body.small()
                    )
                }
                Spacer(modifier = Modifier.width(8.dp))
                // The reply button and its trailing gap appear only together, so the overflow
                // button keeps an 8dp gap whether or not the reply button is shown.
                if (showReply) {
                    CommentaryReplyButton(
                        Modifier.size(32.dp),
                        colorResource(R.color.icon_tint),
                        onReplySelect
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                }
                // The overflow button is always shown and receives the commentary itself along
                // with the options list.
                CommentaryOverflowButton(
                    Modifier.size(32.dp),
                    colorResource(R.color.icon_tint),
                    commentary,
                    overflowOptions
                )
            }
            // Built once per commentary and kept across recompositions; a different or edited
            // commentary in the same slot builds it again.
            val mentionsString = remember(commentary) {
                MentionsString.from(commentary)
            }
            TextWithMentions(
                Modifier.padding(top = 8.dp),
                mentionsString,
                onMentionSelected
            )
        }
    }
}

/**
 * With onDismiss null, a 12dp spacer takes the close button's place, so the title starts at the
 * same 12dp inset as the reply text below it.
 */
@Composable
fun ReplyContextBanner(replyingToName: String, replyText: String? = null, onDismiss: (() -> Unit)? = null) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.reply_banner_background))
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            if (onDismiss != null) {
                PainterIconButton(
                    painterResource(R.drawable.ic_close),
                    { onDismiss() },
                    buttonSize = 36.dp,
                    iconSize = 20.dp,
                    tint = colorResource(R.color.dismiss_icon_tint)
                )
            } else {
                Spacer(modifier = Modifier.width(12.dp))
            }
            // Start padding is zero because the close button or the spacer before it already
            // supplies the leading space.
            Text(
                text = stringResource(R.string.replying_to_format, replyingToName),
                modifier = Modifier.padding(start = 0.dp, top = 8.dp, end = 8.dp, bottom = 4.dp),
                color = colorResource(R.color.text_primary),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyles.Body.smallEmphasized
            )
        }
        // The quoted reply text is optional and is cut to at most two lines.
        if (replyText != null) {
            StyledText(
                replyText,
                Modifier.padding(start = 12.dp, top = 0.dp, end = 12.dp, bottom = 8.dp),
                TextStyles.Body.small(),
                colorResource(R.color.text_primary),
                maxLines = 2
            )
        }
    }
}
