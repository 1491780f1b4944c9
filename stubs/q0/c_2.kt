@file:Suppress("UNCHECKED_CAST")

package q0

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import j0.l_2
import kotlin.jvm.internal.FunctionBase

/**
 * Stand-in for the minified androidx.compose.runtime.internal.ComposableLambdaKt: turns a
 * compiled-form lambda taking l_2 into a real composable lambda.
 */
object c_2 {
    @JvmStatic fun c(key: Int, tracked: Boolean, block: Any): Lambda =
        Lambda(composableLambdaInstance(key, tracked, real(block)), arity(block))

    @JvmStatic fun b(composer: l_2, key: Int, tracked: Boolean, block: Any): Lambda =
        Lambda(composableLambda(composer.composer, key, tracked, real(block)), arity(block))

    /** Real scopes handed in by the library become the minified scope wrappers the block expects. */
    private fun scope(p: Any?): Any? = when (p) {
        is RowScope -> w.q0_2(p)
        else -> p
    }

    private fun arity(block: Any) = if (block is Function3<*, *, *, *>) 3 else 2

    private fun real(block: Any): Any = when (block) {
        is Function3<*, *, *, *> -> { p: Any?, c: Composer, changed: Int ->
            (block as (Any?, l_2, Int) -> Any?)(scope(p), l_2(c), changed); Unit
        }
        else -> { c: Composer, changed: Int -> (block as (l_2, Int) -> Any?)(l_2(c), changed); Unit }
    }

    /** A compiled-form content lambda `(l_2, Int)` as a real composable. */
    fun content(f: Any): @Composable () -> Unit = { (f as (l_2, Int) -> Any?)(l_2(currentComposer), 0) }

    /** A compiled-form content lambda `(scope, l_2, Int)` as a real composable with a receiver. */
    fun <S> scoped(f: Any): @Composable S.() -> Unit =
        { (f as (Any?, l_2, Int) -> Any?)(scope(this), l_2(currentComposer), 0) }

    /** A composable lambda callable in compiled form (with l_2) and usable as a real one. */
    class Lambda(val real: ComposableLambda, override val arity: Int) :
        (Any?, Any?) -> Any?, (Any?, Any?, Any?) -> Any?, FunctionBase<Any?> {
        /**
         * Only the two- and three-argument forms are callable here, while the library's
         * ComposableLambda also implements the longer invoke forms for blocks with more
         * parameters.
         */
        override fun invoke(c: Any?, changed: Any?): Any? = real.invoke((c as l_2).composer, changed as Int)
        override fun invoke(p: Any?, c: Any?, changed: Any?): Any? = real.invoke(p, (c as l_2).composer, changed as Int)
    }
}
