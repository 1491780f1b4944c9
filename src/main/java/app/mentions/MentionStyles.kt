/*
 * Styles and hit-tests the mention annotations that MentionsString.toAnnotatedString placed, each
 * keyed by MentionItem.id.
 */
package app.mentions

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import app.feed.item.MentionItem
import app.feed.item.MentionsString

/** The text in [textStyle] and [textColor], each mention in bold [mentionColor] on [highlightColor]. */
fun AnnotatedString.withMentionStyles(textStyle: TextStyle, textColor: Color, mentionColor: Color, highlightColor: Color = Color.Unspecified) =
    AnnotatedString.Builder(this).apply {
        // The base style covers 0 until length, so text outside mentions still gets textStyle and
        // textColor.
        addStyle(textStyle.toSpanStyle().copy(color = textColor), 0, length)
        getStringAnnotations(MentionsString.MENTION_TAG, 0, length).forEach {
            // With the default Color.Unspecified highlight, no background is drawn.
            addStyle(SpanStyle(color = mentionColor, fontWeight = FontWeight.Bold, background = highlightColor), it.start, it.end)
        }
    }.toAnnotatedString()

/** Reports the mention at [offset] of [text] to [onMentionSelected]; false when no mention is there. */
fun handleMentionClick(text: AnnotatedString, offset: Int, mentions: List<MentionItem>, onMentionSelected: (MentionItem) -> Unit): Boolean {
    // A collapsed range at offset returns the annotations there; the first one's item is the
    // mention's id.
    val id = text.getStringAnnotations(MentionsString.MENTION_TAG, offset, offset).firstOrNull()?.item ?: return false
    // An id with no match in mentions also returns false, leaving the click unhandled.
    val mention = mentions.find { it.id == id } ?: return false
    onMentionSelected(mention)
    return true
}
