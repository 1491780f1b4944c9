package w

import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.Alignment
import u0.h_2

/** Stand-in for the minified androidx.compose.foundation.layout.RowScope. */
class q0_2(val scope: RowScope) {
    fun b(modifier: h_2, alignment: Alignment.Vertical): h_2 = with(scope) { h_2(modifier.align(alignment)) }
}
