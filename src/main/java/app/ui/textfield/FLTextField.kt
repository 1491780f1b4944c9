/*
 * Wraps a Material outlined text field in a column so that an error message can appear below it.
 * The label and placeholder slots show caption-style text only when their strings are non-null.
 * Colors default to the tertiary set from FLTextFieldDefaults.
 */
package app.ui.textfield

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

import app.ui.R

/**
 * The field keeps no text state of its own: it shows value and reports edits through
 * onValueChange, so the caller must store the new text and pass it back before typing appears.
 * singleLine defaults to true and maxLines to 1.
 */
@Composable
fun FLTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    label: String? = null,
    placeholder: String? = null,
    singleLine: Boolean = true,
    maxLines: Int = 1,
    isError: Boolean = false,
    supportingText: String? = null,
    enabled: Boolean = true,
    colors: TextFieldColors = FLTextFieldDefaults.getColorsTertiary(),
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
) {
    // The modifier is applied to the column, so sizing and padding cover both the field and the
    // error text together.
    Column(modifier = modifier) {
        // The colors argument styles only this field. The error text below it sets its own color.
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            enabled = enabled,
            label = {
                label?.let {
                    // The slot lambda is always passed, but it emits nothing when label is null.
                    Text(
                        text = it,
                        style = MaterialTheme.typography.caption
                    )
                }
            },
            placeholder = {
                placeholder?.let {
                    // Same pattern as the label: nothing is drawn when placeholder is null.
                    Text(
                        text = it,
                        style = MaterialTheme.typography.caption
                    )
                }
            },
            singleLine = singleLine,
            maxLines = maxLines,
            isError = isError,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            colors = colors,
        )
        // The supporting text is only shown below the field while it is in the error state
        if (isError && supportingText != null) {
            // Indented 8 dp from the column's edge. It always uses R.color.error, whatever colors
            // were passed.
            Text(
                text = supportingText,
                modifier = Modifier.padding(start = 8.dp),
                style = MaterialTheme.typography.caption,
                color = colorResource(R.color.error)
            )
        }
    }
}
