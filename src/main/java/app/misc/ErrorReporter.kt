/*
 * Logs caught throwables under the ErrorReporter tag; the tag parameter is written as the log
 * message.
 */
package app.misc

import android.util.Log

/** Logs errors that the app catches, so they show in the log with the place they came from. */
object ErrorReporter {
    @JvmStatic
    fun report(throwable: Throwable) = logError(throwable, "error")

    @JvmStatic
    fun logError(throwable: Throwable, tag: String) {
        Log.e("ErrorReporter", tag, throwable)
    }
}
