/*
 * Displays read-only text built from a MentionsString and routes taps by character offset: mention
 * hits go to onMentionSelected through handleMentionClick, and other taps go to onMentionClick.
 * Depending on isEditable and maxLines, it lays the text out either as an expandable block or as
 * plain clickable text.
 */
package app.mentions

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import app.feed.item.MentionItem
import app.feed.item.MentionsString
import app.theme.R
import theme.AppTextStyles
import app.ui.text.ExpandableText

@Composable
fun TextWithMentions(
    modifier: Modifier = Modifier,
    mentionsString: MentionsString,
    onMentionSelected: (mention: MentionItem) -> Unit,
    textStyle: TextStyle = AppTextStyles.Body.regular(),
    textColor: Color = colorResource(R.color.text_primary),
    spacing: Dp? = null,
    maxLines: Int = Integer.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    lineHeight: TextUnit = TextUnit.Unspecified,
    isEditable: Boolean = false,
    showHighlight: Boolean = false,
    onMentionClick: ((offset: Int) -> Unit)? = null,
    onClick: (() -> Unit)? = null,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
) {
    // Mentions are given the same color as the surrounding text here.
    val annotatedText = mentionsString.toAnnotatedString().withMentionStyles(textStyle, textColor, textColor)

    // Clicks that don't hit a mention fall through to onMentionClick
    val mentionInteractionManager: (Int) -> Unit = { index: Int ->
        if (!handleMentionClick(annotatedText, index, mentionsString.items.toList(), onMentionSelected)) {
            onMentionClick?.invoke(index)
        }
    }

    Column(modifier = modifier) {
        // ExpandableText is chosen only for editable text with a finite line limit. For example,
        // isEditable true with maxLines 3 expands, while maxLines left at Integer.MAX_VALUE or
        // isEditable false falls through to ClickableText. In this branch the onClick parameter
        // becomes the expand callback.
        if (isEditable && maxLines != Integer.MAX_VALUE) {
            ExpandableText(
                text = annotatedText,
                modifier = Modifier,
                style = textStyle.copy(color = textColor),
                color = textColor,
                spacing = spacing,
                maxLines = maxLines,
                lineHeight = lineHeight,
                showHighlight = showHighlight,
                onClick = { mentionInteractionManager(it) },
                onExpand = onClick,
            )
        } else {
            // In this branch overflow and onTextLayout apply, and the style's own color is
            // replaced by textColor, as in the other branch.
            ClickableText(
                text = annotatedText,
                style = textStyle.copy(color = textColor),
                overflow = overflow,
                maxLines = maxLines,
                onTextLayout = { result -> onTextLayout?.invoke(result) },
                onClick = { mentionInteractionManager(it) },
            )
        }
    }
}
