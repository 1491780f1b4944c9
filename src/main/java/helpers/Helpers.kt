/*
 * Small shared helpers; the resources and guest check read the FlipboardManager singleton on every
 * call.
 */
package helpers

import android.content.res.Resources
import flipboard.service.FlipboardManager

/** A length in seconds as "m:ss", or "h:mm:ss" from an hour on. */
fun formatDuration(seconds: Long): CharSequence {
    val h = seconds / 3600
    // Minutes wrap within the hour: 3725 gives h=1, m=2, s=5, formatted as 1:02:05.
    val m = seconds / 60 % 60
    val s = seconds % 60
    return if (h > 0) "%d:%02d:%02d".format(h, m, s) else "%d:%02d".format(m, s)
}

object DurationFormat {
    fun format(seconds: Long) = formatDuration(seconds)
}

/** The app's resources, for text outside an activity. */
fun textResources(): Resources = FlipboardManager.instance.appContext.resources

object GuestUtils {
    fun isGuest() = FlipboardManager.instance.user.isGuest
}
