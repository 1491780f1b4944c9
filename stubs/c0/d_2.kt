@file:Suppress("DEPRECATION")

package c0

import androidx.compose.foundation.text.ClickableText
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import j0.l_2
import u0.h_2

/** Stand-in for the minified androidx.compose.foundation.text.ClickableTextKt. */
object d_2 {
    @JvmStatic fun a(
        text: u1.d_2, modifier: h_2?, style: TextStyle?, softWrap: Boolean, overflow: Int, maxLines: Int,
        onTextLayout: ((u1.f0_2) -> Unit)?, onClick: (Int) -> Unit, composer: l_2, changed: Int, default: Int
    ) {
        fun d(bit: Int) = default and (1 shl bit) != 0
        composer.emit {
            ClickableText(
                text.text,
                if (d(1)) Modifier else modifier!!,
                if (d(2)) TextStyle.Default else style!!,
                if (d(3)) true else softWrap,
                if (d(4)) TextOverflow.Clip else u1.f0_2.overflow(overflow),
                if (d(5)) Int.MAX_VALUE else maxLines,
                if (d(6) || onTextLayout == null) ({}) else ({ onTextLayout(u1.f0_2(it)) }),
                onClick
            )
        }
    }
}
