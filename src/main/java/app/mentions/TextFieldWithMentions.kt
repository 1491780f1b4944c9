/*
 * Renders an editable Material text field whose visible text comes from a MentionsString, styled
 * for mentions, with an optional helper caption underneath. The caller owns both value and
 * mentionsString: edits reach onValueChange as a plain TextFieldValue, and the display changes
 * only once the caller updates mentionsString to match.
 */
package app.mentions

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import app.feed.item.MentionsString
import app.theme.R
import theme.AppTextStyles
import app.ui.textfield.FLTextFieldDefaults

@Composable
fun TextFieldWithMentions(
    modifier: Modifier = Modifier,
    mentionsString: MentionsString,
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    maxLines: Int = 1,
    textStyle: TextStyle = AppTextStyles.Body.regular(),
    textColor: Color = colorResource(R.color.text_primary),
    highlightColor: Color = colorResource(R.color.text_secondary),
    mentionColor: Color = colorResource(R.color.text_primary),
    showHelperText: Boolean = false,
    helperText: String? = null,
    enabled: Boolean = true,
    placeholder: String? = null,
    singleLine: Boolean = true,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
) {
    Column(modifier = modifier) {
        TextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.weight(1f),
            enabled = enabled,
            textStyle = textStyle,
            placeholder = {
                if (placeholder != null) {
                    // With a null placeholder the slot stays empty.
                    Text(text = placeholder, style = textStyle)
                }
            },
            // The displayed text is rebuilt from the mentions string rather than from the raw input
            visualTransformation = VisualTransformation {
                // The input text handed to this lambda is not read. Identity offset mapping
                // assumes the mentions string renders to exactly as many characters as value.text,
                // so that cursor and selection positions line up; a mention shown at a different
                // length than it was typed would shift them.
                TransformedText(
                    mentionsString.toAnnotatedString()
                        .withMentionStyles(textStyle, textColor, mentionColor, highlightColor),
                    OffsetMapping.Identity,
                )
            },
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = singleLine,
            maxLines = maxLines,
            colors = FLTextFieldDefaults.getColorsTertiary(),
        )

        // The caption appears only when the flag is set and text is supplied; a non-null
        // helperText on its own shows nothing.
        if (showHelperText && helperText != null) {
            Text(
                text = helperText,
                modifier = Modifier.padding(8.dp),
                color = colorResource(R.color.text_secondary),
                style = MaterialTheme.typography.caption,
            )
        }
    }
}
