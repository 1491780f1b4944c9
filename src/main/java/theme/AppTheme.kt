/*
 * Wraps content in a Material theme on a dark or light palette chosen by the system setting. Both
 * primary and secondary are the fixed accent, and the app's font is the default family for every
 * typography slot. The AppTheme object next to the function holds that accent and a few extra
 * styles for screens.
 */
package theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import typography.AppTypography
import typography.textStyle

/** The app's Material theme: dark colours when the system is in dark mode, the app's font. */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    // isSystemInDarkTheme is read on each composition, so switching the system mode recolours the
    // whole tree.
    val colors = if (isSystemInDarkTheme()) {
        darkColors(primary = AppTheme.accent, secondary = AppTheme.accent)
    } else {
        lightColors(primary = AppTheme.accent, secondary = AppTheme.accent)
    }
    MaterialTheme(
        colors = colors,
        typography = androidx.compose.material.Typography(defaultFontFamily = AppTypography.fontFamily),
        content = content,
    )
}

object AppTheme {
    internal val accent = Color(0xFFE12828)

    object Typography {
        val authorBarText = textStyle(14, 18, FontWeight.SemiBold)
        val topBarText = textStyle(16, 20, FontWeight.Bold)
        val commentText = textStyle(14, 20)
    }

    object TextStyles {
        fun menuItem(): TextStyle = textStyle(16, 20)
    }
}
