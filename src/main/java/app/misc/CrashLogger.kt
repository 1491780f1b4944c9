/*
 * Writes handled failures to the Android log; logException, the crashlogging.CrashLogger entry
 * point, forwards to report.
 */
package app.misc

import android.util.Log

/** Stand-in for the crash-reporting SDK: handled failures are written to the log. */
object CrashLogger : crashlogging.CrashLogger {
    fun report(error: Throwable, msg: String) {
        Log.e("CrashLogger", msg, error)
    }

    override fun logException(error: Throwable, message: String) = report(error, message)
}
