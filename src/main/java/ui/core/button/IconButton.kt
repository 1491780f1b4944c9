/*
 * Adapts a call that passes every argument together with a bit mask of the omitted ones. It
 * forwards to FLIconButtonSized, filling each omitted argument with its default and turning the
 * Float sizes into dp.
 */
package ui.core.button

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import j0.l_2
import ui.core.R
import u0.h_2

/** Compiled-form entry to FLIconButtonSized (Dp values as Floats, tint as a raw Long). */
object ButtonsKt {
    fun iconButton(
        icon: ImageVector, onClick: () -> Unit, modifier: h_2?, backgroundColor: Color, size: Float, iconSize: Float,
        cornerRadius: Float, enabled: Boolean, contentDescription: String?, tint: Long,
        composer: l_2, changed: Int, default: Int
    ) {
        // Bit n of default being set means argument n was left out. For example, default =
        // 0b110000 (bits 4 and 5) gives a 48dp button with a 24dp icon, while every other argument
        // is used as passed.
        fun d(bit: Int) = default and (1 shl bit) != 0
        composer.emit {
            FLIconButtonSized(
                icon, onClick, if (d(2)) Modifier else modifier!!,
                if (d(3)) colorResource(R.color.icon_background) else backgroundColor,
                (if (d(4)) 48f else size).dp, (if (d(5)) 24f else iconSize).dp, (if (d(6)) 6f else cornerRadius).dp,
                if (d(7)) true else enabled, if (d(8)) "" else contentDescription!!,
                if (d(9)) colorResource(R.color.icon_tint) else Color(tint.toULong())
            )
        }
    }
}
