/*
 * Decides auto-play from the system's low-RAM flag, asked of ActivityManager through the app
 * context on every call.
 */
package misc

import android.app.ActivityManager
import android.content.Context
import flipboard.service.FlipboardManager

object DeviceUtils {
    /** Videos start by themselves except on low-memory devices. */
    fun canAutoPlay(): Boolean {
        val activityManager = FlipboardManager.instance.appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return !activityManager.isLowRamDevice
    }
}
