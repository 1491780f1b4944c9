package e0

import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import j0.l_2
import u0.h_2

/** Stand-in for the minified androidx.compose.material.IconKt. */
object k0_2 {
    @JvmStatic fun a(
        painter: Painter, contentDescription: String?, modifier: h_2?, tint: Long, composer: l_2, changed: Int, default: Int
    ) {
        fun d(bit: Int) = default and (1 shl bit) != 0
        composer.emit {
            Icon(
                painter, contentDescription, if (d(2)) Modifier else modifier!!,
                if (d(3)) LocalContentColor.current.copy(alpha = LocalContentAlpha.current) else Color(tint.toULong())
            )
        }
    }
}
