package flipboard.gui.board

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.flipboard.bagboard.CustomFeedViewModel
import com.flipboard.bagboard.FeedSource
import com.flipboard.bagboard.FeedSourceType
import com.flipboard.composeMigration.ComposeBridgeActivity
import flipboard.activities.LaunchActivity
import flipboard.service.FlipboardManager
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.FlapServerRule

@RunWith(RobolectricTestRunner::class)
class CreateBoardPageTest {
    @get:Rule val flap = FlapServerRule("1001")

    private fun waitFor(what: String, done: () -> Boolean) {
        repeat(300) { shadowOf(Looper.getMainLooper()).idle(); if (done()) return; Thread.sleep(10) }
        fail("timed out waiting for $what")
    }

    private fun View.find(test: (View) -> Boolean): View? = if (test(this)) this else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(test) } }

    private fun titles(home: HomeCarouselActivity): List<String> {
        val row = home.findViewById<SlidingTitleLayout>(core.R.id.home_carousel_title_layout).getChildAt(0) as ViewGroup
        return (0 until row.childCount).map { (row.getChildAt(it) as TextView).text.toString() }
    }

    @Test
    fun theCreateBoardPageOpensTheEditorAndTheNewBoardShowsOnTheHome() {
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        val home = Robolectric.buildActivity(HomeCarouselActivity::class.java, shadowOf(launch).nextStartedActivity).setup().get()
        waitFor("the sections") { titles(home).size == 4 }
        home.findViewById<ViewPager>(core.R.id.home_carousel_pager).setCurrentItem(3, false)
        shadowOf(Looper.getMainLooper()).idle()
        fun tap(title: String): Intent {
            val page = home.window.decorView.find { it is BoardsRecyclerView } as BoardsRecyclerView
            page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            page.layout(0, 0, 1080, 2000)
            page.find { it is TextView && it.text == title }!!.let { (it.parent as View).performClick() }
            return shadowOf(home).nextStartedActivity.also { assertEquals(ComposeBridgeActivity::class.java.name, it.component?.className) }
        }
        tap("Make your own board")

        // What the editor does on Finish: the board it creates shows on the home.
        val editor = CustomFeedViewModel.Factory.create(CustomFeedViewModel::class.java)
        editor.setTitle("Weekend")
        editor.setDescription("Slow reads")
        editor.addFeedSource(FeedSource("flipboard/topic%2Ffood", "Food", null, FeedSourceType.Topic))
        editor.saveFeed()
        waitFor("the new board on the home") { titles(home) == listOf("Cover Stories", "Technology", "Food", "Weekend", "Create a board") }
        home.findViewById<ViewPager>(core.R.id.home_carousel_pager).setCurrentItem(4, false)
        shadowOf(Looper.getMainLooper()).idle()
        val edit = tap("Weekend")
        assertEquals("Weekend", FlipboardManager.instance.user.findSection(edit.getStringExtra("extra_section_id"))?.title)
    }
}
