/*
 * Test helpers for Robolectric: a poll that drains the main looper, and a flat walk of a view
 * tree.
 */
package testing

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import org.robolectric.Shadows.shadowOf

/** What [what] answers once it answers, idling the main looper between tries; fails after 5 s. */
fun <T> waitFor(what: () -> T?): T {
    // 100 tries spaced 50 ms apart give the 5 s limit, and a null answer means try again.
    repeat(100) {
        shadowOf(Looper.getMainLooper()).idle()
        what()?.let { return it }
        Thread.sleep(50)
    }
    error("timed out")
}

/** The view and every view under it. */
fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())
