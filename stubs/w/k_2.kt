@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package w

import androidx.compose.foundation.layout.ColumnScopeInstance

/** Stand-in for the minified androidx.compose.foundation.layout.ColumnScopeInstance. */
object k_2 {
    @JvmField val a = j_2(ColumnScopeInstance)
}
