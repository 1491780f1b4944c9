/*
 * Drives the tooltip and user-comm managers against a Robolectric activity, reading the most
 * recent popup from the application's shadow. The first test follows one tip from start to end: it
 * is shown, dismissed by its button and chained to a follow-up tip. The follow-up closes when a
 * title is picked, and the tip is not shown again once its pref is set. The second test checks
 * that an unknown id reaches the error handler and opens nothing.
 */
package app.misc

import android.widget.Button
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import common.AppPrefs
import common.TooltipManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import flipboard.gui.HintView

@RunWith(RobolectricTestRunner::class)
class UserCommsTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val anchor = TextView(activity).also { activity.setContentView(it) }

    /**
     * Robolectric remembers the last popup shown, so comparing identities across calls tells
     * whether a new one appeared.
     */
    private fun popup(): PopupWindow? = shadowOf(activity.application).latestPopupWindow

    @Test
    fun tooltipIsShownOnceAndChainsToTheNextTip() {
        var shown = 0
        // The callback sets the tip's pref itself, which is what lets the later repeat call count
        // the tip as already shown.
        TooltipManager.showTooltip(activity, "topic_added_to_home_tip", anchor, onShown = { shown++; AppPrefs.putBoolean("topic_added_to_home_tip", true) })
        val first = popup()!!
        assertTrue(first.isShowing)
        (first.contentView as HintView).getChildAt(1).let { it as Button }.performClick()
        val next = popup()!!
        assertTrue(next !== first && next.isShowing)
        assertEquals(activity.getString(app.resources.ResourceIds2.topicAddedPersonalizeTip), ((next.contentView as HintView).getChildAt(0) as TextView).text)
        TooltipManager.onTitleSelected(activity, "Technology")
        assertTrue(!next.isShowing)
        TooltipManager.showTooltip(activity, "topic_added_to_home_tip", anchor)
        assertEquals(1, shown)
        // Still the same popup object, so the repeat call opened nothing new.
        assertTrue(popup() === next)
    }

    @Test
    fun unknownUserCommGoesToTheErrorHandler() {
        val errors = mutableListOf<Throwable>()
        UserCommsManager.showUserCommById(activity, "history_tooltip", anchor, errorHandler = { errors.add(it) })
        assertEquals(1, errors.size)
        assertNull(popup())
    }
}
