package g0

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert

/** Stand-in for the minified androidx.compose.material.icons.filled.MoreVertKt. */
object c_2 {
    @JvmStatic fun a(style: Icons.Filled) = d1.c_2(style.MoreVert)
}
