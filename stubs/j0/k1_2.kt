@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package j0

import androidx.compose.runtime.updateChangedFlags

/** Stand-in for the minified androidx.compose.runtime.RecomposeScopeImplKt. */
object k1_2 {
    @JvmStatic fun a(flags: Int): Int = updateChangedFlags(flags)
}
