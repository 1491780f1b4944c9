package helpers

import android.content.res.Resources
import android.view.View
import app.misc.ActivityUtils
import io.reactivex.rxjava3.core.Observable

/** Passes the stream on while [view] is attached. */
fun <T : Any> Observable<T>.bindTo(view: View) = ActivityUtils.bindView(this, view)

/** A duration in seconds as "m:ss" (or "h:mm:ss"). */
fun formatDuration(seconds: Long): CharSequence {
    val h = seconds / 3600
    val m = seconds / 60 % 60
    val s = seconds % 60
    return if (h > 0) "%d:%02d:%02d".format(h, m, s) else "%d:%02d".format(m, s)
}

fun View.textResources(): Resources = resources
