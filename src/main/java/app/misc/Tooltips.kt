/*
 * Shows a hint once by storing a seen flag in the shared preferences and returning early when that
 * flag is already set. The popup itself is built and shown later, from the anchor's message queue.
 */
package app.misc

import android.graphics.Color
import android.view.View
import flipboard.activities.FlipboardActivity
import flipboard.app.R
import flipboard.gui.MagazineVisibility
import flipboard.service.PreferencesProvider

/** One-time hints pointing at a control. */
object Tooltips {
    /** Tells, once, that the For You feed is personalised from [anchor]. */
    fun showPersonalizeForYou(activity: FlipboardActivity, anchor: View) {
        val prefs = PreferencesProvider.getPreferences()
        if (prefs.getBoolean("personalize_for_you_seen", false)) return
        // The flag is saved before anything is shown, so the hint counts as seen even if the popup
        // never appears; apply writes it in the background.
        prefs.edit().putBoolean("personalize_for_you_seen", true).apply()
        // post defers building the popup to a later turn of the main thread, once the anchor is
        // attached, so the popup is not placed against a view still being set up.
        anchor.post {
            MagazineVisibility(activity, anchor, MagazineVisibility.Orientation.VERTICAL, true, Color.TRANSPARENT, R.string.personalize_for_you_tooltip, dismissOnTouch = true).apply {
                isOutsideTouchable = true
                showArrow = true
                show()
            }
        }
    }
}
