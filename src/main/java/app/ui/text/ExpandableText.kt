/*
 * Wraps ClickableText with two remembered flags: expanded, which a tap sets, and cut, which each
 * layout refreshes from hasVisualOverflow. maxLines applies only while expanded is false, and each
 * tap reads cut to decide between expanding and forwarding the tap.
 */
package app.ui.text

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

/**
 * Text cut to maxLines with an ellipsis. While it is cut, a tap expands it to full length and
 * calls onExpand; once nothing is cut, taps report their character offset to onClick.
 * showHighlight tints the background; spacing pads the text above and below.
 */
@Composable
fun ExpandableText(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle.Default,
    color: Color = Color.Unspecified,
    spacing: Dp? = null,
    maxLines: Int = Int.MAX_VALUE,
    lineHeight: TextUnit = TextUnit.Unspecified,
    showHighlight: Boolean = false,
    onClick: (Int) -> Unit = {},
    onExpand: (() -> Unit)? = null,
) {
    // Nothing here sets expanded back to false, and remember has no key, so a new text keeps the
    // earlier expanded state.
    var expanded by remember { mutableStateOf(false) }
    // Updated on every layout; once the text is expanded, the full-length layout has no overflow,
    // so cut turns false and later taps go to onClick.
    var cut by remember { mutableStateOf(false) }
    var textModifier = modifier
    // The highlight is the text colour at 10% opacity, so it follows whatever color is passed.
    if (showHighlight) textModifier = textModifier.background(color.copy(alpha = 0.1f))
    // background is applied before padding, so the tint also covers the spacing above and below
    // the text.
    if (spacing != null) textModifier = textModifier.padding(vertical = spacing)
    // Only the color and lineHeight that are actually given override the style's values;
    // Unspecified ones leave the style's own values in place.
    ClickableText(
        text = text,
        modifier = textModifier,
        style = style.merge(TextStyle(color = color, lineHeight = lineHeight)),
        overflow = TextOverflow.Ellipsis,
        maxLines = if (expanded) Int.MAX_VALUE else maxLines,
        onTextLayout = { cut = it.hasVisualOverflow },
        onClick = { offset ->
            if (!expanded && cut) {
                // Reached only while the text is collapsed and cut; text that fits within maxLines
                // never expands, and even its first tap goes to onClick.
                expanded = true
                onExpand?.invoke()
            } else {
                onClick(offset)
            }
        },
    )
}
