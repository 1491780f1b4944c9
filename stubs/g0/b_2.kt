package g0

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.ui.graphics.vector.ImageVector

/** Stand-in for the minified androidx.compose.material.icons.filled.LockKt. */
object b_2 {
    @JvmStatic fun a(style: Icons.Filled): ImageVector = style.Lock
}
