/*
 * Groups text styles by role, each built by textStyle from a size and a line height in sp, with a
 * heavier weight for headers, titles and headlines. Each nested object builds its values once, the
 * first time it is used. By contrast, regular() builds a new style on every call.
 */
package theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import typography.textStyle

object AppTextStyles {
    object Body {
        val style = textStyle(14, 20)
        val small = textStyle(12, 16)
        /**
         * These are the same 14/20 values as style, so the two render alike.
         */
        val medium = textStyle(14, 20)
        val caption = textStyle(12, 16)
        val detail = textStyle(13, 18)
        fun regular(): TextStyle = textStyle(16, 22)
    }

    object Header {
        val section = textStyle(14, 18, FontWeight.Bold)
    }

    object Title {
        val item = textStyle(16, 20, FontWeight.SemiBold)
        val screen = textStyle(16, 20, FontWeight.Bold)
    }

    object Headline {
        val small = textStyle(16, 22, FontWeight.Bold)
        val regular = textStyle(18, 24, FontWeight.Bold)
        val medium = textStyle(20, 26, FontWeight.Bold)
    }

    object Detail {
        val regular = textStyle(12, 16)
        val emphasized = textStyle(12, 16, FontWeight.SemiBold)
    }

    object Toolbar {
        val title = textStyle(16, 20, FontWeight.Bold)
    }

    object Label {
        val medium = textStyle(14, 18, FontWeight.Medium)
    }
}
