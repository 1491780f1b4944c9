/*
 * Maps the three Material button kinds onto theme colours. The colours are read during
 * composition, so they follow the active MaterialTheme.
 */
package ui.core.button

import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** Colours of the FL buttons: filled in the theme's primary colour, outlined and text on none. */
object FLButtonDefaults {
    @Composable
    fun buttonColors(): ButtonColors = ButtonDefaults.buttonColors(
        backgroundColor = MaterialTheme.colors.primary,
        contentColor = MaterialTheme.colors.onPrimary,
    )

    @Composable
    fun outlinedButtonColors(): ButtonColors = ButtonDefaults.outlinedButtonColors(
        backgroundColor = Color.Transparent,
        contentColor = MaterialTheme.colors.onSurface,
    )

    @Composable
    fun textButtonColors(): ButtonColors = ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colors.primary)
}
