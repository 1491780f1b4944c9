package w

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp
import u0.h_2

/** Stand-in for the minified androidx.compose.foundation.layout.PaddingKt (Dp values as Floats). */
object f0_2 {
    @JvmStatic fun i(modifier: h_2, horizontal: Float, vertical: Float) = h_2(modifier.padding(horizontal.dp, vertical.dp))
    @JvmStatic fun j(modifier: h_2, horizontal: Float, vertical: Float, mask: Int, marker: Any?) =
        i(modifier, if (mask and 1 != 0) 0f else horizontal, if (mask and 2 != 0) 0f else vertical)
    @JvmStatic fun l(modifier: h_2, start: Float, top: Float, end: Float, bottom: Float, mask: Int, marker: Any?) =
        h_2(modifier.padding(
            (if (mask and 1 != 0) 0f else start).dp, (if (mask and 2 != 0) 0f else top).dp,
            (if (mask and 4 != 0) 0f else end).dp, (if (mask and 8 != 0) 0f else bottom).dp
        ))
    /** Source-style call of the same padding with only start given. */
    @JvmStatic fun l(modifier: h_2, start: Float) = h_2(modifier.padding(start = start.dp))
}
