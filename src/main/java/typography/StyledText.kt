/*
 * Draws a single Material Text, using the app's body style by default.
 */
package typography

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow

/** Text in one of the app's styles; lines past maxLines end in an ellipsis. */
@Composable
fun StyledText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyles.Body.medium,
    color: Color = Color.Unspecified,
    maxLines: Int = Int.MAX_VALUE,
) {
    // Color.Unspecified lets Text take the colour from the style or the local content colour.
    // maxLines defaults to no limit, so no ellipsis appears unless a caller caps the lines.
    Text(text, modifier, color = color, style = style, maxLines = maxLines, overflow = TextOverflow.Ellipsis)
}
