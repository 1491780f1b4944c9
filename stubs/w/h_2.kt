@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package w

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.ui.Alignment
import j0.l_2

/** Stand-in for the minified androidx.compose.foundation.layout.ColumnKt. */
object h_2 {
    /**
     * Returns an h0_2, not Compose's bare MeasurePolicy.
     */
    @JvmStatic fun a(arrangement: Arrangement.Vertical, alignment: Alignment.Horizontal, composer: l_2, changed: Int) =
        m1.h0_2(composer.read { columnMeasurePolicy(arrangement, alignment) })
}
