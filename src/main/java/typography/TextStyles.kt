/*
 * Defines the one builder that every style goes through, plus further sets of styles grouped by
 * role. Every style uses the sans-serif family. A size and line height in sp, plus an optional
 * weight, are the only inputs: textStyle(14, 20) gives 14sp text on 20sp lines at normal weight.
 * Properties are built once per object, while the functions return a new TextStyle on each call.
 */
package typography

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

/** Builds a style of the app's type scale: size and line height in sp. */
internal fun textStyle(size: Int, line: Int, weight: FontWeight = FontWeight.Normal): TextStyle =
    TextStyle(fontFamily = FontFamily.SansSerif, fontSize = size.sp, lineHeight = line.sp, fontWeight = weight)

object TextStyles {
    object Body {
        val medium = textStyle(14, 20)
        val smallEmphasized = textStyle(12, 16, FontWeight.SemiBold)
        fun large(): TextStyle = textStyle(16, 24)
        fun small(): TextStyle = textStyle(12, 16)
    }

    object Header {
        fun style(): TextStyle = textStyle(18, 24, FontWeight.Bold)
    }

    object Title {
        val small = textStyle(14, 20, FontWeight.SemiBold)
        val large = textStyle(22, 28, FontWeight.Bold)
        fun style(): TextStyle = textStyle(20, 26, FontWeight.SemiBold)
    }

    object Paragraph {
        fun style(): TextStyle = textStyle(14, 22)
    }

    object Caption {
        val regular = textStyle(11, 14)
    }

    object Regular {
        val textStyle = textStyle(16, 22)
    }

    object ItemMessage {
        fun style(): TextStyle = textStyle(14, 20)
    }

    object CenteredMessage {
        /**
         * Centring is done by copying the base style with textAlign set. The size, line height and
         * weight of textStyle(16, 22) stay untouched.
         */
        fun style(): TextStyle = textStyle(16, 22).copy(textAlign = TextAlign.Center)
    }
}

object AppTypography {
    /**
     * AppTheme also uses this as the default family of its Material typography. It must match the
     * family textStyle sets, or themed and app-styled text will differ.
     */
    val fontFamily: FontFamily = FontFamily.SansSerif

    object Body {
        val medium = textStyle(14, 20)
    }

    object Label {
        val micro = textStyle(10, 12, FontWeight.Medium)
        val small = textStyle(12, 16, FontWeight.Medium)
        val large = textStyle(16, 20, FontWeight.Medium)
    }

    object Header {
        val style = textStyle(16, 22, FontWeight.Bold)
    }

    object TitleTextStyles {
        val title = textStyle(20, 26, FontWeight.Bold)
    }

    object SubtitleTextStyles {
        val subtitle = textStyle(14, 20)
    }

    object MaterialTextStyles {
        val body = textStyle(14, 20)
        val caption = textStyle(12, 16)
        val label = textStyle(12, 16, FontWeight.Medium)
    }
}
