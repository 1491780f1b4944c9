/*
 * Process-wide mutable holder; displayMetrics stays null until some code assigns it.
 */
package app.display

import android.util.DisplayMetrics

/** The display metrics of the running process, refreshed when the configuration changes. */
object ScreenMetrics {
    var initialized = false
    var displayMetrics: DisplayMetrics? = null
}
