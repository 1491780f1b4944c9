package app.ui.core.text

import androidx.compose.ui.text.font.FontWeight
import typography.textStyle

object FLTextStyle {
    object Label {
        val bold = textStyle(14, 18, FontWeight.Bold)
    }

    object Body {
        val regular = textStyle(16, 22)
    }
}
