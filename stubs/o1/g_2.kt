@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package o1

import androidx.compose.ui.node.ComposeUiNode

/** Stand-in for the minified androidx.compose.ui.node.ComposeUiNode; setters are handed on as they are. */
class g_2 private constructor() {
    companion object P0 {
        fun a(): () -> g_2 = Constructor()
        fun b(): Any = ComposeUiNode.SetDensity
        fun c(): Any = ComposeUiNode.SetLayoutDirection
        fun d(): Any = ComposeUiNode.SetMeasurePolicy
        fun f(): Any = ComposeUiNode.SetViewConfiguration
    }

    /** ComposeUiNode.Constructor under the minified type (it creates the real node). */
    private class Constructor<R> : () -> R {
        @Suppress("UNCHECKED_CAST")
        override fun invoke(): R = ComposeUiNode.Constructor.invoke() as R
    }
}
