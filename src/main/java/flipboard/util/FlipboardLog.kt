/*
 * A small log channel that sends errors to Android's log under its tag, written as "tag: suffix"
 * when there is a suffix. Logging happens only while isEnabled is true. Two shared channels sit on
 * the companion, and AppLog returns the app one.
 */
package flipboard.util

import android.util.Log

/** A log channel: [tag] for the app, [suffix] names the part that writes. */
class FlipboardLog(val tag: String, val suffix: String? = null, var isEnabled: Boolean = true) {
    val main: FlipboardLog
        get() = this

    fun error(t: Throwable) {
        if (isEnabled) Log.e(if (suffix == null) tag else "$tag: $suffix", t.message, t)
    }

    companion object {
        @JvmField val ROOT = FlipboardLog("flipboard")
        @JvmField val APP = FlipboardLog("flipboard", "app")
    }
}

val AppLog: FlipboardLog
    get() = FlipboardLog.APP
