package e0

import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import z0.f2_2

/** Stand-in for the minified androidx.compose.material.TextFieldDefaults. */
object n1_2 {
    @JvmField val a = this

    /** textFieldColors(…). */
    @Composable
    fun j(
        textColor: f2_2, cursorColor: f2_2, focusedIndicatorColor: f2_2, unfocusedIndicatorColor: f2_2,
        disabledIndicatorColor: f2_2, focusedLabelColor: f2_2, unfocusedLabelColor: f2_2, disabledLabelColor: f2_2,
        placeholderColor: f2_2, disabledPlaceholderColor: f2_2, errorLabelColor: f2_2, errorIndicatorColor: f2_2,
        errorCursorColor: f2_2
    ) = l1_2(TextFieldDefaults.textFieldColors(
        textColor = textColor.color, cursorColor = cursorColor.color,
        focusedIndicatorColor = focusedIndicatorColor.color, unfocusedIndicatorColor = unfocusedIndicatorColor.color,
        disabledIndicatorColor = disabledIndicatorColor.color, focusedLabelColor = focusedLabelColor.color,
        unfocusedLabelColor = unfocusedLabelColor.color, disabledLabelColor = disabledLabelColor.color,
        placeholderColor = placeholderColor.color, disabledPlaceholderColor = disabledPlaceholderColor.color,
        errorLabelColor = errorLabelColor.color, errorIndicatorColor = errorIndicatorColor.color,
        errorCursorColor = errorCursorColor.color
    ))

    /** outlinedTextFieldColors(…); background and borders are plain Colors (Color.Transparent here). */
    @Composable
    fun m(
        textColor: f2_2, backgroundColor: Color, cursorColor: f2_2, focusedLabelColor: f2_2,
        unfocusedLabelColor: f2_2, disabledLabelColor: f2_2, placeholderColor: f2_2, disabledPlaceholderColor: f2_2,
        errorLabelColor: f2_2, errorCursorColor: f2_2, focusedBorderColor: Color, unfocusedBorderColor: Color,
        disabledBorderColor: Color
    ) = l1_2(TextFieldDefaults.outlinedTextFieldColors(
        textColor = textColor.color, backgroundColor = backgroundColor, cursorColor = cursorColor.color,
        focusedLabelColor = focusedLabelColor.color, unfocusedLabelColor = unfocusedLabelColor.color,
        disabledLabelColor = disabledLabelColor.color, placeholderColor = placeholderColor.color,
        disabledPlaceholderColor = disabledPlaceholderColor.color, errorLabelColor = errorLabelColor.color,
        errorCursorColor = errorCursorColor.color, focusedBorderColor = focusedBorderColor,
        unfocusedBorderColor = unfocusedBorderColor, disabledBorderColor = disabledBorderColor
    ))
}
