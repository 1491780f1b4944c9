package e0

import androidx.compose.foundation.BorderStroke
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.contentColorFor
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import j0.l_2
import u0.h_2

/** Stand-in for the minified androidx.compose.material.CardKt. */
object h_2 {
    @JvmStatic fun a(
        modifier: h_2, shape: Shape, backgroundColor: Long, contentColor: Long, border: BorderStroke?,
        elevation: Float, content: Any, composer: l_2, changed: Int, default: Int
    ) {
        fun d(bit: Int) = default and (1 shl bit) != 0
        composer.emit {
            val background = if (d(2)) MaterialTheme.colors.surface else Color(backgroundColor.toULong())
            Card(
                if (d(0)) androidx.compose.ui.Modifier else modifier,
                if (d(1)) MaterialTheme.shapes.medium else shape,
                background,
                if (d(3)) contentColorFor(background) else Color(contentColor.toULong()),
                if (d(4)) null else border,
                (if (d(5)) 1f else elevation).dp,
                q0.c_2.content(content)
            )
        }
    }
}
