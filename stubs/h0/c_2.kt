package h0

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.ui.graphics.vector.ImageVector

/** Stand-in for the minified androidx.compose.material.icons.outlined.EditKt. */
object c_2 {
    @JvmStatic fun a(style: Icons.Outlined): ImageVector = style.Edit
}
