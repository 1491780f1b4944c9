/*
 * Named text styles grouped by role, each built once by textStyle from two numbers and, for
 * Label.bold, a bold weight.
 */
package app.ui.core.text

import androidx.compose.ui.text.font.FontWeight
import typography.textStyle

object FLTextStyle {
    object Label {
        val bold = textStyle(14, 18, FontWeight.Bold)
    }

    object Title {
        val regular = textStyle(20, 26)
    }

    object Body {
        val regular = textStyle(16, 22)
    }
}
