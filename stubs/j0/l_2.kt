@file:Suppress("UNCHECKED_CAST")
@file:OptIn(InternalComposeApi::class)

package j0

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.InternalComposeApi

/** Stand-in for the minified androidx.compose.runtime.Composer: wraps the real composer. */
class l_2(val composer: Composer) {
    fun y(key: Int) = composer.startReplaceableGroup(key)
    fun P() = composer.endReplaceableGroup()
    fun j(): Boolean = composer.skipping
    fun H() = composer.skipToGroupEnd()
    fun i(key: Int): l_2 = l_2(composer.startRestartGroup(key))
    fun l(): q1_2? = composer.endRestartGroup()?.let { q1_2(it) }
    fun <T> p(local: CompositionLocal<T>): T = composer.consume(local)
    fun z(): Any? = composer.rememberedValue()
    fun s(value: Any?) = composer.updateRememberedValue(value)
    fun Q(value: Any?): Boolean = composer.changed(value)
    fun B(value: Any?): Boolean = composer.changedInstance(value)
    fun k(): f_2<*> = f_2(composer.applier)
    fun E() = composer.startReusableNode()
    fun g(): Boolean = composer.inserting
    fun K(factory: () -> Any?) = composer.createNode(factory)
    fun r() = composer.useNode()
    fun F() = composer.disableReusing()
    fun c() = composer.enableReusing()
    fun t() = composer.endNode()

    /** The bridge: runs a real @Composable from compiled-form (non-@Composable) code. */
    fun emit(content: @Composable () -> Unit) = (content as (Composer, Int) -> Unit)(composer, 1)

    /** The bridge for a value computed by a real @Composable (stringResource, colorResource, …). */
    fun <T> read(content: @Composable () -> T): T {
        var result: Any? = null
        emit { result = content() }
        return result as T
    }

    companion object a {
        fun a(): Any = Composer.Empty
    }
}
