/*
 * Device-wide helpers that give the display metrics from system resources and tell whether the app
 * is a system app.
 */
package cl

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.res.Resources
import android.util.DisplayMetrics

object AppUtils {
    /**
     * System resources do not reflect the app's own configuration.
     */
    val displayMetrics: DisplayMetrics
        get() = Resources.getSystem().displayMetrics

    /** True when the app came preinstalled with the system image. */
    fun isBundled(context: Context) = context.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0
}
