@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package w

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.ui.Alignment
import u0.h_2

/** Stand-in for the minified androidx.compose.foundation.layout.BoxScopeInstance. */
class g_2(val scope: BoxScope) {
    fun a(modifier: h_2, alignment: Alignment): h_2 = with(scope) { h_2(modifier.align(alignment)) }

    companion object {
        @JvmField val a = g_2(BoxScopeInstance)
    }
}
