@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package w

import androidx.compose.foundation.layout.rememberBoxMeasurePolicy
import androidx.compose.ui.Alignment
import j0.l_2

/** Stand-in for the minified androidx.compose.foundation.layout.BoxKt. */
object e_2 {
    /**
     * Returns an h0_2, not a bare MeasurePolicy.
     */
    @JvmStatic fun h(alignment: Alignment, propagateMinConstraints: Boolean, composer: l_2, changed: Int) =
        m1.h0_2(composer.read { rememberBoxMeasurePolicy(alignment, propagateMinConstraints) })
}
