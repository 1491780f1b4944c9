/*
 * appToken is never read.
 */
package app.misc

import android.app.Application
import android.util.Log

/** Stand-in for the analytics SDK the app wraps: it records that it was started and sends nothing. */
object Analytics {
    var started = false

    fun init(application: Application, appToken: String) {
        started = true
        Log.d("Analytics", "analytics stand-in started for ${application.packageName}")
    }
}
