/*
 * Read on each access from system resources, not from an activity's configuration.
 */
package screen

import android.content.res.Resources
import android.util.DisplayMetrics

/** The device's screen. */
object Screen {
    val displayMetrics: DisplayMetrics get() = Resources.getSystem().displayMetrics
}
