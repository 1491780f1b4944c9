/*
 * appId is never read.
 */
package app.misc

import android.app.Application
import android.util.Log

/** Stand-in for the tracking SDK the app wraps: it records that it was started and sends nothing. */
object Tracking {
    var started = false

    fun init(application: Application, appId: String) {
        started = true
        Log.d("Tracking", "tracking stand-in started for ${application.packageName}")
    }
}
