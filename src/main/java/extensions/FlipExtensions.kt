/*
 * View and stream helpers: finding a view's activity, tying an Rx stream to a view's attachment,
 * and text or dialog shortcuts.
 */
package extensions

import android.content.ContextWrapper
import android.view.View
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import flipboard.activities.FlipboardActivity
import io.reactivex.rxjava3.core.Observable

fun MaterialAlertDialogBuilder.withTitle(title: Int): MaterialAlertDialogBuilder = setTitle(title)

/** The screen the view is shown in. */
val View.activityFromView: FlipboardActivity
    get() {
        var context = context
        // Unwraps ContextWrapper layers until a FlipboardActivity appears. A chain without one
        // fails with a ClassCastException at the first context that is not a wrapper.
        while (context !is FlipboardActivity) context = (context as ContextWrapper).baseContext
        return context
    }

/** Ends the stream once the view leaves its window. */
fun <T : Any> Observable<T>.bindTo(view: View) = xl.l_2(takeUntil(Observable.create<Unit> { emitter ->
    view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {}
        // Detaching emits once, which makes takeUntil complete the stream.
        override fun onViewDetachedFromWindow(v: View) = emitter.onNext(Unit)
    })
}))

/** Shows [text], or hides the view when there is none. */
fun android.widget.TextView.setOptionalText(text: CharSequence?) {
    this.text = text
    visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
}
