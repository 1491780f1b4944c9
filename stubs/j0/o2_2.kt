@file:Suppress("UNCHECKED_CAST", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package j0

import androidx.compose.runtime.Updater
import androidx.compose.ui.node.ComposeUiNode

/** Stand-in for the minified androidx.compose.runtime.Updater (set on the node being emitted). */
object o2_2 {
    @JvmStatic fun a(composer: l_2): l_2 = composer
    @JvmStatic fun b(composer: l_2, value: Any?, block: Any) {
        // An h0_2 value is passed on as its MeasurePolicy.
        val real = when (value) {
            is m1.h0_2 -> value.policy
            else -> value
        }
        Updater<ComposeUiNode>(composer.composer).set(real, block as ComposeUiNode.(Any?) -> Unit)
    }
}
