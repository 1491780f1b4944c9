package t

import androidx.compose.foundation.background
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import u0.h_2

/** Stand-in for the minified androidx.compose.foundation.BackgroundKt (colors as raw Longs). */
object e_2 {
    @JvmStatic fun d(modifier: h_2, color: Long, shape: Shape?, mask: Int, marker: Any?) =
        h_2(modifier.background(Color(color.toULong()), if (mask and 2 != 0) RectangleShape else shape!!))
}
