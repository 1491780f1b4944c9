package b0

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

/** Stand-in for the minified androidx.compose.foundation.shape.RoundedCornerShapeKt. */
object g_2 {
    @JvmStatic fun c(size: Float): RoundedCornerShape = RoundedCornerShape(size.dp)
}
