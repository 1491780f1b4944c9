/*
 * Drives the section screen and the view history screen under Robolectric to check that opened
 * posts are recorded and listed, and that clearing removes them. Each test opens posts through
 * `openPost`, which waits until the history database holds the tapped title, then hands the
 * returned activity to `openHistory`. That helper reads the start intent back from the shadow and
 * builds a `ViewHistoryActivity` from it. Loading is asynchronous throughout, so every check on
 * the database or the list adapter goes through `waitFor` before asserting. The preference
 * `view_history_has_items` is shared state that both tests read after changing the history.
 */
package flipboard.history

import android.app.Application
import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import flipboard.gui.section.SectionActivity
import flipboard.gui.section.item.PostItemView
import flipboard.service.PreferencesProvider
import flipboard.service.Section
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.FlapServerRule
import testing.all
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
class ViewHistoryTest {
    @get:Rule val flap = FlapServerRule()
    private val server get() = flap.server
    private val context get() = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Lays the list out 1080 pixels wide and 20000 tall, so rows far down the list are attached
     * too, then returns the text of each TextView among the views `all()` yields, in that order.
     */
    private fun RecyclerView.texts(): List<String> {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 20000)
        return all().filterIsInstance<TextView>().map { it.text.toString() }
    }

    /** Opens the section [sectionId] and taps its post [title]. */
    private fun openPost(sectionId: String, title: String): SectionActivity {
        val section = Section(sectionId, "topic", null, "flipboard", null, false)
        val activity = Robolectric.buildActivity(SectionActivity::class.java, SectionActivity.intent(context, section, "test")).setup().get()
        // Waits until the section's first RecyclerView has at least one item.
        val list = waitFor { activity.page.view.all().filterIsInstance<RecyclerView>().first().takeIf { (it.adapter?.itemCount ?: 0) > 0 } }
        // Called only for the layout it performs: until the list is measured and laid out, no
        // PostItemView exists to click.
        list.texts()
        list.all().filterIsInstance<PostItemView>().first { v -> v.all().any { it is TextView && it.text.toString() == title } }.performClick()
        // The tap records the view asynchronously, so this blocks until the history DAO returns an
        // entry with this title, and later steps can count on it.
        waitFor { ViewHistoryDatabase.getInstance().dao().items(0, 10).takeIf { it.any { i -> i.title == title } } }
        return activity
    }

    private fun openHistory(from: SectionActivity): Pair<ViewHistoryActivity, RecyclerView> {
        // Robolectric does not launch the started activity; it records the intent on the shadow of
        // `from`, and the next line takes it from there.
        ViewHistoryActivity.start(from, "test")
        val intent = shadowOf(from).nextStartedActivity
        val activity = Robolectric.buildActivity(ViewHistoryActivity::class.java, intent).setup().get()
        return activity to activity.window.decorView.all().filterIsInstance<RecyclerView>().first()
    }

    @Test
    fun openedItemsShowInTheHistoryNewestFirst() {
        openPost("flipboard/topic%2Ffood", "Ten soups for winter")
        val last = openPost("flipboard/topic%2Ftechnology", "Phones get smaller again")
        assertTrue(PreferencesProvider.getPreferences().getBoolean("view_history_has_items", false))
        val (_, list) = openHistory(last)
        waitFor { list.adapter!!.itemCount.takeIf { it == 2 } }
        // Rows carry other text as well, so only the two titles are kept; their layout order is
        // the display order, newest first.
        val titles = list.texts().filter { it == "Ten soups for winter" || it == "Phones get smaller again" }
        assertEquals(listOf("Phones get smaller again", "Ten soups for winter"), titles)
    }

    @Test
    fun clearingAsksFirstThenEmptiesTheHistory() {
        val (activity, list) = openHistory(openPost("flipboard/topic%2Ffood", "Ten soups for winter"))
        waitFor { list.adapter!!.itemCount.takeIf { it == 1 } }
        // The first Button in the window is taken as the clear control; tapping it opens a
        // confirmation dialog rather than clearing.
        activity.window.decorView.all().filterIsInstance<Button>().first().performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Declining the dialog leaves the one entry in place.
        assertEquals(1, ViewHistoryDatabase.getInstance().dao().items(0, 10).size)
        activity.window.decorView.all().filterIsInstance<Button>().first().performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { ViewHistoryDatabase.getInstance().dao().items(0, 10).takeIf { it.isEmpty() } }
        waitFor { list.adapter!!.itemCount.takeIf { it == 0 } }
        // With a default of true, this passes only if the flag was written as false, not merely
        // absent.
        assertFalse(PreferencesProvider.getPreferences().getBoolean("view_history_has_items", true))
    }
}
