@file:OptIn(ExperimentalComposeUiApi::class, androidx.compose.runtime.InternalComposeApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package m1

import androidx.compose.runtime.Updater
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import j0.l_2
import j0.s1_2
import u0.h_2

/** Stand-in for the minified androidx.compose.ui.layout.LayoutKt (materializerOf). */
object w_2 {
    @JvmStatic fun a(modifier: h_2): (s1_2<o1.g_2>, l_2, Int) -> Unit = Materializer(modifier)

    /** Sets the node's modifier, composition locals and key hash, as the library's Layout does. */
    private class Materializer<R>(val modifier: h_2) : (s1_2<o1.g_2>, l_2, Int) -> R {
        // updater and changed go unread: the setters run on c's composer, where the library's
        // materializer runs them through the SkippableUpdater it receives.
        @Suppress("UNCHECKED_CAST")
        override fun invoke(updater: s1_2<o1.g_2>, c: l_2, changed: Int): R {
            val composer = c.composer
            val hash = composer.compoundKeyHash
            val locals = composer.currentCompositionLocalMap
            val materialized = composer.materialize(modifier.modifier)
            composer.startReplaceableGroup(509942095)
            with(Updater<ComposeUiNode>(composer)) {
                set(materialized, ComposeUiNode.SetModifier)
                set(locals, ComposeUiNode.SetResolvedCompositionLocals)
                set(hash, ComposeUiNode.SetCompositeKeyHash)
            }
            composer.endReplaceableGroup()
            return Unit as R
        }
    }
}
