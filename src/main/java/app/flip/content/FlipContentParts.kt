/*
 * Composable pieces of the flip composer: an avatar, a header row with the writer's avatar and
 * name above a caption field, a fade brush and a dropdown flag setter. The caption field is
 * controlled: it always shows entryTextFieldValue, so typing appears only once the caller passes
 * back an updated value.
 */
package app.flip.content

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.feed.item.MentionsString
import app.flip.resources.R
import app.flip.status.FlipStatus
import avatar.Avatar
import theme.AppTextStyles

/** The writer's avatar. */
@Composable
fun CaptionContent(size: Dp, name: String, imageUrl: String?) {
    Avatar(size, name, imageUrl)
}

/** The writer and the caption being typed. */
@Composable
internal fun FlipContentItem(
    userName: String,
    userImageUrl: String?,
    flipStatus: FlipStatus,
    screenId: String?,
    mentionsString: MentionsString,
    entryTextFieldValue: TextFieldValue,
    onTextInputChanged: (TextFieldValue) -> TextFieldValue,
) {
    Column(Modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The header avatar is 32 dp, with 8 dp of space before the name.
            CaptionContent(32.dp, userName, userImageUrl)
            Spacer(Modifier.width(8.dp))
            Text(userName, color = colorResource(R.color.text_primary), style = AppTextStyles.Body.small)
        }
        TextField(
            value = entryTextFieldValue,
            onValueChange = { onTextInputChanged(it) },
            modifier = Modifier.fillMaxWidth().testTag("flip_caption"),
            placeholder = { Text(stringResource(R.string.caption_placeholder)) },
            colors = TextFieldDefaults.textFieldColors(backgroundColor = Color.Transparent, textColor = colorResource(R.color.text_primary)),
        )
    }
}

/** Fades the right end of what is drawn under it. */
internal fun createFadeBrush(width: Float): Brush = Brush.horizontalGradient(0.8f to Color.Black, 1f to Color.Transparent, endX = width)

internal fun updateDropdownExpanded(expanded: MutableState<Boolean>, value: Boolean) {
    // Writing the state makes composables that read expanded recompose with the new value.
    expanded.value = value
}
