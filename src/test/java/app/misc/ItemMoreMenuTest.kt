/*
 * Opens a section screen for a signed-in user and waits for its feed to load. It then taps the
 * more button of the single video item and picks Report from the action sheet. Finally it checks
 * that the server recorded one flag for that section. waitFor bridges each asynchronous step by
 * polling.
 */
package app.misc

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomsheet.BottomSheetDialog
import flipboard.gui.section.SectionActivity
import flipboard.gui.section.item.VideoItemView
import flipboard.service.FlipboardManager
import flipboard.service.Section
import flipboard.service.UserService
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.FlapServerRule
import testing.all

@RunWith(RobolectricTestRunner::class)
class ItemMoreMenuTest {
    @get:Rule val flap = FlapServerRule()

    private fun <T> waitFor(what: () -> T?): T {
        // Drains the main looper before each check, for up to 100 tries 50 ms apart (about five
        // seconds), and returns the first non-null result.
        repeat(100) { shadowOf(Looper.getMainLooper()).idle(); what()?.let { return it }; Thread.sleep(50) }
        error("timed out")
    }

    @Test
    fun anItemsMoreButtonOpensTheActionSheetWhoseReportReachesTheServer() {
        FlipboardManager.instance.user.setUserData("1001", listOf(UserService("flipboard", "1001", name = "Robin")), emptyList(), emptyList(), emptyList())
        val context = ApplicationProvider.getApplicationContext<Application>()
        val section = Section("flipboard/topic%2Ftechnology", "topic", "Technology", "flipboard", null, false)
        val activity = Robolectric.buildActivity(SectionActivity::class.java, SectionActivity.intent(context, section, "test")).setup().get()
        val list = waitFor { activity.page.view.all().filterIsInstance<RecyclerView>().first().takeIf { (it.adapter?.itemCount ?: 0) > 0 } }
        // Measuring at 1080 by 20000 px and laying out gives the RecyclerView room to bind every
        // item at once, so the video item exists as a child view the search can find.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        list.all().filterIsInstance<VideoItemView>().single().findViewById<View>(flipboard.app.R.id.more_button).performClick()
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        val rows = sheet.window!!.decorView.all().filterIsInstance<TextView>().filter { it.visibility == View.VISIBLE }
        // Only these two actions are visible for the video item, so the last row is Report.
        assertEquals(listOf("View original", "Report"), rows.map { it.text.toString() })
        (rows.last().parent.parent as View).performClick()
        // The report reaches the server asynchronously, so the test waits until exactly one flag
        // has arrived before reading its section.
        waitFor { flap.server.flags.singleOrNull() }
        assertEquals("flipboard/topic%2Ftechnology", flap.server.flags.single()["section"])
    }
}
