/*
 * Builds TextFieldColors sets for the app's text fields from one base color. getColors uses the
 * filled text field defaults with indicator colors. getColorsNoLineDecoration uses the outlined
 * defaults and makes the background and borders transparent. The two tertiary helpers only resolve
 * R.color.tertiary and pass it to one of these builders. Every function reads resources with
 * colorResource, so each must be called during composition.
 */
package app.ui.textfield

import androidx.compose.material.ContentAlpha
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource

import app.ui.R

object FLTextFieldDefaults {

    /**
     * This is the default colors argument of FLTextField.
     */
    @Composable
    fun getColorsTertiary(): TextFieldColors {
        return getColors(colorResource(R.color.tertiary))
    }

    /**
     * Text, cursor, focused and placeholder colors use color unchanged. Unfocused and disabled
     * variants derive from it via ContentAlpha.medium and ContentAlpha.disabled. Error colors
     * ignore color and always use R.color.error.
     */
    @Composable
    fun getColors(color: Color): TextFieldColors {

        // No backgroundColor is passed here, so the fill keeps the library default, unlike the
        // transparent fill in getColorsNoLineDecoration.
        return TextFieldDefaults.textFieldColors(
            textColor = color,
            cursorColor = color,
            focusedIndicatorColor = color,
            unfocusedIndicatorColor = color.copy(alpha = ContentAlpha.medium),
            disabledIndicatorColor = color.copy(alpha = ContentAlpha.disabled),
            focusedLabelColor = color,
            unfocusedLabelColor = color.copy(alpha = ContentAlpha.medium),
            disabledLabelColor = color.copy(alpha = ContentAlpha.disabled),
            placeholderColor = color,
            disabledPlaceholderColor = color.copy(alpha = ContentAlpha.disabled),
            errorLabelColor = colorResource(R.color.error),
            errorIndicatorColor = colorResource(R.color.error),
            errorCursorColor = colorResource(R.color.error)
        )
    }

    /**
     * Despite its name, this returns the borderless outlined set, not the indicator set from
     * getColors.
     */
    @Composable
    fun getColorsTertiaryTextField(): TextFieldColors {
        return getColorsNoLineDecoration(colorResource(R.color.tertiary))
    }

    @Composable
    fun getColorsNoLineDecoration(color: Color): TextFieldColors {
        // This single transparent value is used for the background and for the focused, unfocused
        // and disabled border colors, which removes both the fill and the outline.
        val emptyBorders = Color.Transparent

        // errorBorderColor is not set here, so it keeps the library default, while the other three
        // border states are transparent. Error label and cursor colors use R.color.error.
        return TextFieldDefaults.outlinedTextFieldColors(
            textColor = color,
            backgroundColor = emptyBorders,
            cursorColor = color,
            focusedLabelColor = color,
            unfocusedLabelColor = color.copy(alpha = ContentAlpha.medium),
            disabledLabelColor = color.copy(alpha = ContentAlpha.disabled),
            placeholderColor = color,
            disabledPlaceholderColor = color.copy(alpha = ContentAlpha.disabled),
            errorLabelColor = colorResource(R.color.error),
            errorCursorColor = colorResource(R.color.error),
            focusedBorderColor = emptyBorders,
            unfocusedBorderColor = emptyBorders,
            disabledBorderColor = emptyBorders
        )
    }
}
