/*
 * Each function rebuilds a call to Material's DropdownMenu or DropdownMenuItem. Bit n of default
 * marks argument n as left out so that Compose's default is used, and changed is never read.
 */
package e0

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.MenuDefaults
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupProperties
import j0.l_2
import u0.h_2

/** Stand-in for the minified androidx.compose.material.AndroidMenu_androidKt. */
object c_2 {
    /** DropdownMenu; the offset is a packed DpOffset (x bits high, y bits low). */
    @JvmStatic fun a(
        expanded: Boolean, onDismissRequest: () -> Unit, modifier: h_2?, offset: Long, properties: PopupProperties?,
        content: Any, composer: l_2, changed: Int, default: Int
    ) {
        fun d(bit: Int) = default and (1 shl bit) != 0
        val dpOffset = if (d(3)) DpOffset(0.dp, 0.dp)
            else DpOffset(Float.fromBits((offset shr 32).toInt()).dp, Float.fromBits(offset.toInt()).dp)
        composer.emit {
            DropdownMenu(
                expanded, onDismissRequest, if (d(2)) Modifier else modifier!!, dpOffset,
                properties = if (d(4)) PopupProperties(focusable = true) else properties!!,
                content = q0.c_2.scoped<ColumnScope>(content)
            )
        }
    }

    /** DropdownMenuItem. */
    @JvmStatic fun b(
        onClick: () -> Unit, modifier: h_2?, enabled: Boolean, contentPadding: PaddingValues?,
        interactionSource: MutableInteractionSource?, content: Any, composer: l_2, changed: Int, default: Int
    ) {
        fun d(bit: Int) = default and (1 shl bit) != 0
        composer.emit {
            DropdownMenuItem(
                onClick, if (d(1)) Modifier else modifier!!, if (d(2)) true else enabled,
                if (d(3)) MenuDefaults.DropdownMenuItemContentPadding else contentPadding!!,
                if (d(4)) null else interactionSource, q0.c_2.scoped<RowScope>(content)
            )
        }
    }
}
