package z0

import androidx.compose.ui.graphics.Color

/** Stand-in for the minified androidx.compose.ui.graphics.Color. */
class f2_2(val color: Color) {
    companion object b {
        fun e(): Color = Color.Transparent
        fun g(): Color = Color.White
        /** Color.copy(alpha = …). */
        fun l(color: f2_2, alpha: Float): f2_2 = f2_2(color.color.copy(alpha = alpha))
    }
}
