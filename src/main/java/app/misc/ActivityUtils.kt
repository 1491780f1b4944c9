/*
 * Ties Rx streams to Android lifecycles and finds a view's host activity. bindTo and bindView each
 * build a signal Observable that registers a listener on subscribe and removes it on dispose. They
 * then end the source with takeUntil when that signal fires.
 */
package app.misc

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.lifecycle.Lifecycle
import flipboard.activities.FlipboardActivity
import io.reactivex.rxjava3.core.Observable

object ActivityUtils {
    /** The activity a view was built in, looked up through the context wrappers. */
    fun findActivity(view: View): FlipboardActivity {
        var context: Context? = view.context
        // Walks the baseContext chain, so a view inflated under a theme wrapper around the
        // activity is still found.
        while (context is ContextWrapper) {
            if (context is FlipboardActivity) return context
            context = context.baseContext
        }
        // Reached when the chain ends or leaves ContextWrapper without finding a
        // FlipboardActivity.
        throw IllegalStateException("View is not in a FlipboardActivity")
    }

    /** Passes [observable] on until [activity] is destroyed. */
    fun <T : Any> bindTo(observable: Observable<T>, activity: FlipboardActivity): xl.l_2<T> {
        val destroyed = Observable.create<Unit> { emitter ->
            val observer = object : androidx.lifecycle.LifecycleEventObserver {
                override fun onStateChanged(source: androidx.lifecycle.LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_DESTROY) emitter.onNext(Unit)
                }
            }
            activity.lifecycle.addObserver(observer)
            // Removing the observer on dispose keeps the activity's lifecycle free of dead
            // observers once the stream ends.
            emitter.setCancellable { activity.lifecycle.removeObserver(observer) }
        }
        // takeUntil completes the stream at ON_DESTROY and disposes the source.
        return xl.l_2(observable.takeUntil(destroyed))
    }

    /** Passes [observable] on while [view] is attached; the subscription ends when it is detached. */
    fun <T : Any> bindView(observable: Observable<T>, view: View): xl.l_2<T> {
        val detached = Observable.create<Unit> { emitter ->
            val listener = object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {}
                override fun onViewDetachedFromWindow(v: View) = emitter.onNext(Unit)
            }
            view.addOnAttachStateChangeListener(listener)
            emitter.setCancellable { view.removeOnAttachStateChangeListener(listener) }
        }
        return xl.l_2(observable.takeUntil(detached))
    }
}
