/*
 * Records each non-null tracking URL in an in-memory list under that list's own lock, then logs it
 * with the ad's id; a null URL is skipped without a log line.
 */
package flipboard.service

import android.util.Log
import flipboard.model.Ad

/** Ad impression and action tracking: plain stand-in (the ad network can't be had); it keeps what it would send. */
object AdTracker {
    val tracked = mutableListOf<String>()

    fun track(url: String?, ad: Ad, immediate: Boolean, isImpression: Boolean) {
        if (url == null) return
        synchronized(tracked) { tracked.add(url) }
        Log.d("AdTracker", "${ad.ad_id}: $url")
    }
}
