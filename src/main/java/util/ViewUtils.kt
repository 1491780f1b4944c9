/*
 * Helpers for views: colour lookup, text setting with visibility, a clamped fraction, and Rx
 * scheduler hops whose results go through xl.l_2. fractionBetween maps, for example, 150 between
 * 100 and 200 to 0.5, and 250 to 1.
 */
package util

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

object ViewUtils {
    fun getColor(context: Context, colorRes: Int) = ContextCompat.getColor(context, colorRes)

    /** The colour a theme attribute of [context] points at. */
    fun getThemeColor(context: Context, attr: Int): Int {
        val value = TypedValue()
        context.theme.resolveAttribute(attr, value, true)
        // A nonzero resourceId means the attribute points at a colour resource, which is resolved
        // through the context; otherwise data holds the colour value itself.
        return if (value.resourceId != 0) ContextCompat.getColor(context, value.resourceId) else value.data
    }

    fun setText(textView: TextView, text: CharSequence?) {
        textView.text = text
    }

    /** Shows [text], or hides the view when it is null or empty. */
    fun setTextOrHide(textView: TextView, text: CharSequence?) {
        textView.text = text
        // The text is set even when the view is hidden, so an empty value also clears any old
        // text.
        textView.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /** Where [value] lies between [start] (0) and [end] (1), clamped to 0..1. */
    fun fractionBetween(value: Float, start: Float, end: Float) = ((value - start) / (end - start)).coerceIn(0f, 1f)

    /**
     * subscribeOn moves the source's work onto the io pool, regardless of where the chain is later
     * subscribed.
     */
    fun <T : Any> subscribeOnIo(observable: Observable<T>) = xl.l_2(observable.subscribeOn(Schedulers.io()))

    fun <T : Any> observeOnMain(observable: Observable<T>) = xl.l_2(observable.observeOn(AndroidSchedulers.mainThread()))
}
