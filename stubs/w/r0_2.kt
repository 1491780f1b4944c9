@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package w

import androidx.compose.foundation.layout.RowScopeInstance

/** Stand-in for the minified androidx.compose.foundation.layout.RowScopeInstance. */
object r0_2 {
    @JvmField val a = q0_2(RowScopeInstance)
}
