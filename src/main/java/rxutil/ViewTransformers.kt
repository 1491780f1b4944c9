/*
 * Wraps the bindTo extension so it can be applied through Observable.compose.
 */
package rxutil

import android.view.View
import extensions.bindTo
import io.reactivex.rxjava3.core.ObservableTransformer

object ViewTransformers {
    /** Ends the stream when [view] leaves its window. */
    fun <T : Any> bindToView(view: View) = ObservableTransformer<T, T> { it.bindTo(view) }
}
