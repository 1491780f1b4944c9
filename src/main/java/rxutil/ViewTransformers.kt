package rxutil

import android.view.View
import app.misc.ActivityUtils
import io.reactivex.rxjava3.core.ObservableTransformer

object ViewTransformers {
    /** Passes values on while [view] is attached; the subscription ends when it is detached. */
    fun <T : Any> bindToView(view: View) = ObservableTransformer<T, T> { ActivityUtils.bindView(it, view) }
}
