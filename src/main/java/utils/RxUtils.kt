/*
 * Forwards to ViewUtils: from runs the request on the io scheduler, and observeMain delivers its
 * results on the Android main thread. A typical chain applies both, in that order.
 */
package utils

import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import io.reactivex.rxjava3.core.Observable
import util.ViewUtils

object RxUtils {
    fun colorOf(context: Context, @ColorRes colorRes: Int) = ContextCompat.getColor(context, colorRes)

    /** A request's Observable, run on the io scheduler. */
    fun <T : Any> from(request: Observable<T>) = ViewUtils.subscribeOnIo(request)

    fun <T : Any> observeMain(observable: Observable<T>) = ViewUtils.observeOnMain(observable)
}
