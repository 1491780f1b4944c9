package w

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import u0.h_2

/** Stand-in for the minified androidx.compose.foundation.layout.SizeKt (Dp values as Floats). */
object s0_2 {
    @JvmStatic fun n(modifier: h_2, fraction: Float, mask: Int, marker: Any?) =
        h_2(modifier.fillMaxWidth(if (mask and 1 != 0) 1f else fraction))
    @JvmStatic fun o(modifier: h_2, height: Float) = h_2(modifier.height(height.dp))
    @JvmStatic fun t(modifier: h_2, size: Float) = h_2(modifier.size(size.dp))
    @JvmStatic fun x(modifier: h_2, width: Float) = h_2(modifier.width(width.dp))
    @JvmStatic fun z(modifier: h_2, align: Alignment.Vertical?, unbounded: Boolean, mask: Int, marker: Any?) =
        h_2(modifier.wrapContentHeight(if (mask and 1 != 0) Alignment.CenterVertically else align!!, if (mask and 2 != 0) false else unbounded))
}
