/*
 * Supplies text-field colours that all derive from the current theme's onSurface colour, so a
 * field drawn with them shows only text, cursor and labels over whatever lies behind it.
 */
package textfield

import androidx.compose.material.ContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object AppTextFieldDefaults {
    /** Text, cursor and labels in the tertiary (on-surface) colour, with no background and no underline. */
    @Composable
    fun colorsTertiaryTextField(): TextFieldColors {
        // Read during composition, so the colours follow whichever MaterialTheme is in force where
        // the field is drawn.
        val color = MaterialTheme.colors.onSurface
        return TextFieldDefaults.textFieldColors(
            textColor = color,
            backgroundColor = Color.Transparent,
            cursorColor = color,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            disabledIndicatorColor = Color.Transparent,
            focusedLabelColor = color,
            unfocusedLabelColor = color.copy(alpha = ContentAlpha.medium),
            placeholderColor = color.copy(alpha = ContentAlpha.medium),
        )
    }
}
