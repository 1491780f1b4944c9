/*
 * Builds the Compose headers for commentary from the values passed in, keeping no state of their
 * own. ContextItemHeader shows an optional cropped thumbnail beside a one-line title and subtitle.
 * ContextStatusHeader shows status text with tappable mentions and an optional subtitle.
 * FlipAttributionWithCaption shows a caption, an avatar, an attribution line, a timestamp, and
 * reply and overflow buttons, with colors chosen from the isQuoteOrReply and isReply flags. The
 * attribution line comes from buildAttributionText, whose "link" annotations the ClickableText tap
 * handler maps to the author or magazine callback.
 */
package commentary

import android.content.Context

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import app.feed.item.MentionItem
import app.feed.item.MentionsString
import app.mentions.TextWithMentions

import avatar.Avatar

import coil.compose.AsyncImage
import coil.request.ImageRequest

import designsystem.R

import theme.AppTextStyles

import dates.formatRelativeTime

/**
 * Renders a fixed-background card whose row holds an optional thumbnail and a text column, with
 * each part omitted when its value is null.
 */
@Composable
fun ContextItemHeader(
    contextItem: ContextItem
) {
    Column(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .background(colorResource(R.color.context_item_background))
            .padding(16.dp)
    ) {
        Row(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
        ) {
            val imageUrl = contextItem.imageUrl

            // The thumbnail and its 8dp spacer appear together only when a URL exists, so without
            // an image the text starts flush at the card's padding.
            if (imageUrl != null) {
                // Passing a null contentDescription leaves the image out of accessibility
                // descriptions, and Crop fills the 48dp square without letterboxing.
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(imageUrl)
                        .crossfade(true)
                        .build(),
                    contentDescription = null,
                    modifier = Modifier
                        .size(48.dp)
                        .clip(RoundedCornerShape(4.dp)),
                    contentScale = ContentScale.Crop
                )
                Spacer(modifier = Modifier.width(8.dp))
            }

            Column(
                verticalArrangement = Arrangement.Center
            ) {
                contextItem.title?.let { title ->
                    Text(
                        text = title,
                        color = colorResource(R.color.primary_text),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTextStyles.Headline.small
                    )
                    // The 4dp gap is emitted only after a title, so a lone subtitle has no leading
                    // space, while a lone title keeps a trailing 4dp.
                    Spacer(modifier = Modifier.height(4.dp))

                }
                contextItem.subtitle?.let { subtitle ->
                    Text(
                        text = subtitle,
                        color = colorResource(R.color.context_item_subtitle_text),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTextStyles.Body.medium
                    )
                }
            }
        }
    }
}

/**
 * Renders status text with mentions, plus an optional subtitle, on the status background.
 */
@Composable
fun ContextStatusHeader(
    contextItem: ContextItem,
    isUserInteractionEnabled: Boolean,
    onMentionSelected: (MentionItem) -> Unit,
) {
    Column(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .background(colorResource(R.color.status_background))
            .padding(16.dp)
    ) {
        // Interaction is checked at tap time inside the lambda, so mentions still render when
        // interaction is disabled, but their taps are dropped.
        contextItem.text?.let { text ->
            TextWithMentions(mentionsString = MentionsString.create(text, contextItem.mentions),
                onMentionSelected = { if (isUserInteractionEnabled) onMentionSelected(it) },
                textStyle = AppTextStyles.Headline.medium,
                textColor = colorResource(R.color.primary_text),
                maxLines = 5)
        }
        // The subtitle needs to be both non-null and not flagged hidden; the 8dp spacer sits
        // inside the check so no gap remains when the subtitle is skipped.
        if (contextItem.subtitle != null && !contextItem.isSubtitleHidden) {
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = contextItem.subtitle,
                color = colorResource(R.color.secondary_text),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTextStyles.Body.medium
            )
        }
    }
}

@Composable
fun FlipAttributionWithCaption(
    flipAttribution: FlipAttribution,
    subtitle: String?,
    isInteractive: Boolean,
    showReplyButton: Boolean,
    overflowOptions: List<OverflowOption>,
    onReplySelect: () -> Unit,
    onClickAuthor: () -> Unit,
    onClickMagazine: () -> Unit,
    onMentionSelected: (MentionItem) -> Unit
) {
    // isReply is consulted only when isQuoteOrReply is true: a reply gets the status background, a
    // quote that is not a reply gets the quote background, and anything else gets the attribution
    // background.
    val backgroundColor = colorResource(if (flipAttribution.isQuoteOrReply) {
        if (flipAttribution.isReply) {
            R.color.status_background
        } else {
            R.color.quote_background
        }
    } else {
        R.color.flip_attribution_background
    })

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(backgroundColor)
            .padding(horizontal = 16.dp, vertical = 8.dp)
    ) {
        // This single color is shared by the caption, the attribution text and both action
        // buttons, so they all switch together between the quote/reply and plain schemes.
        val authorColor = colorResource(
            if (flipAttribution.isQuoteOrReply) R.color.primary_text else R.color.flip_attribution_text
        )

        // Mention text if present and not a reply
        flipAttribution.caption?.let { text ->
            if (!flipAttribution.isReply) {
                // A reply never shows its caption, even when one exists, and mention taps pass
                // through only when isInteractive is true.
                TextWithMentions(
                    mentionsString = MentionsString.create(text, flipAttribution.captionMentions),
                    onMentionSelected = { if (isInteractive) onMentionSelected(it) },
                    textStyle = AppTextStyles.Body.medium,
                    textColor = authorColor,
                    maxLines = 5
                )
                Spacer(modifier = Modifier.height(12.dp))
            }
        }

        // Main attribution content
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Avatar
            Avatar(
                size = 40.dp,
                name = flipAttribution.authorDisplayName ?: "",
                imageUrl = flipAttribution.authorAvatarUrl,
                contentDescription = subtitle,
                textColor = colorResource(R.color.avatar_text),
                onClick = onClickAuthor
            )

            // Spacing
            Spacer(modifier = Modifier.width(8.dp))

            // Attribution text content
            Column(modifier = Modifier.weight(1f)) {
                // The secondary color passed here tints only the words between the author and
                // magazine names; the names keep authorColor from the ClickableText style.
                val attributionText = buildAttributionText(
                    flipAttribution,
                    LocalContext.current,
                    colorResource(
                        if (flipAttribution.isQuoteOrReply) R.color.secondary_text else R.color.flip_attribution_secondary_text
                    )
                )

                // A tap yields a character offset, and a zero-width query at that offset returns
                // the annotation covering that character. For "Ann in Art", offset 1 hits
                // "author", offset 8 hits "magazine", and offset 4 matches nothing, so the tap is
                // ignored.
                attributionText?.let { text ->
                    ClickableText(
                        text = text,
                        style = AppTextStyles.Label.medium.copy(color = authorColor),
                        onClick = { offset ->
                            text.getStringAnnotations("link", offset, offset).firstOrNull()?.let { annotation ->
                                when (annotation.item) {
                                    "author" -> onClickAuthor()
                                    "magazine" -> onClickMagazine()
                                }
                            }
                        }
                    )
                }

                // Timestamp
                val timestampText = flipAttribution.timestamp?.let {
                    // The time is formatted relative to now, so the text is computed anew on each
                    // recomposition rather than stored.
                    formatRelativeTime(it, LocalContext.current, false)
                }

                timestampText?.let { text ->
                    Text(
                        text = text,
                        color = if (flipAttribution.isQuoteOrReply) {
                            if (flipAttribution.isReply) {
                                colorResource(R.color.reply_timestamp_text)
                            } else {
                                colorResource(R.color.secondary_text)
                            }
                        } else {
                            colorResource(R.color.flip_attribution_secondary_text)
                        },
                        style = AppTextStyles.Body.small
                    )
                }
            }
            // Keeps 8dp between the text column, which takes all remaining width through
            // weight(1f), and the buttons.
            Spacer(modifier = Modifier.width(8.dp))

            // Action buttons
            if (showReplyButton) {
                CommentaryReplyButton(
                    modifier = Modifier.size(32.dp),
                    color = authorColor,
                    onClick = onReplySelect
                )
            }
            // This spacer is added even without the reply button, so the gap before the overflow
            // button becomes 16dp in that case.
            Spacer(modifier = Modifier.width(8.dp))
            // The overflow button is always shown, whatever the other flags, and it receives the
            // full option list.
            CommentaryOverflowButton(
                Modifier.size(32.dp),
                authorColor,
                null,
                overflowOptions
            )
        }
    }
}

/**
 * Returns null when the author name is null or blank, in which case no attribution line is drawn,
 * even if a magazine name exists.
 */
private fun buildAttributionText(
    flipAttribution: FlipAttribution,
    context: Context,
    spanColor: Color
): AnnotatedString? {
    // Blank names count as missing, so the combined format is used only when both names have
    // visible text.
    if (!flipAttribution.magazineName.isNullOrBlank() && !flipAttribution.authorDisplayName.isNullOrBlank()) {
        val string = context.getString(
            R.string.flip_attribution_author_and_magazine,
            flipAttribution.authorDisplayName,
            flipAttribution.magazineName
        )
        return buildAnnotatedString {
            append(string)
            // The author link spans from index 0, which assumes the formatted string starts with
            // the author name.
            addStringAnnotation(
                tag = "link",
                annotation = "author",
                start = 0,
                end = flipAttribution.authorDisplayName.length
            )

            // lastIndexOf finds the magazine name at the end even if the same text appears
            // earlier. With author "Ann", magazine "Art" and string "Ann in Art", the style covers
            // 3..7 and the magazine link covers 7..10.
            val magazineNameIndex = string.lastIndexOf(flipAttribution.magazineName)
            // Color the text between the author name and the magazine name
            addStyle(
                SpanStyle(color = spanColor),
                string.indexOf(flipAttribution.authorDisplayName) + flipAttribution.authorDisplayName.length,
                magazineNameIndex
            )
            // The magazine link runs to the end of the string, so any text the format places after
            // the magazine name is also tappable as the magazine.
            addStringAnnotation(
                tag = "link",
                annotation = "magazine",
                start = magazineNameIndex,
                end = string.length
            )
        }
    }
    // With only an author name, the whole line is the name, and all of it links to the author.
    if (!flipAttribution.authorDisplayName.isNullOrBlank()) {
        return buildAnnotatedString {
            append(flipAttribution.authorDisplayName)
            addStringAnnotation(
                tag = "link",
                annotation = "author",
                start = 0,
                end = flipAttribution.authorDisplayName.length
            )
        }
    }
    // Reached when the author name is null or blank.
    return null
}
