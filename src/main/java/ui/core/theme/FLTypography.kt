/*
 * Holds the label style of the FL buttons: 14sp on 20sp lines at medium weight.
 */
package ui.core.theme

import androidx.compose.ui.text.font.FontWeight
import typography.textStyle

object FLTypography {
    object Button {
        val textStyle = textStyle(14, 20, FontWeight.Medium)
    }
}
