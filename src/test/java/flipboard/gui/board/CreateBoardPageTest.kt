/*
 * Drives the home carousel's last page, where boards are made, against the test server for user
 * 1001. Helpers wait by stepping main-looper time, search the view tree and lay views out at a
 * fixed size, so the board list's rows can be found and tapped by title. One test follows a custom
 * board from the editor's save to its own page on the home. The other picks a topic board,
 * personalises it in the topic dialog and reads the board's topics back from the server.
 */
package flipboard.gui.board

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import com.flipboard.bagboard.CustomFeedViewModel
import com.flipboard.bagboard.FeedSource
import com.flipboard.bagboard.FeedSourceType
import com.flipboard.composeMigration.ComposeBridgeActivity
import flipboard.gui.TopicTagView
import flipboard.service.FlipboardManager
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.openHome
import testing.titles
import testing.FlapServerRule
import java.time.Duration
import com.haroldadmin.cnradapter.NetworkResponse
import flap.FlapService
import kotlinx.coroutines.runBlocking

@RunWith(RobolectricTestRunner::class)
class CreateBoardPageTest {
    @get:Rule val flap = FlapServerRule("1001")

    private fun waitFor(what: String, done: () -> Boolean) {
        // Up to 300 rounds, each moving main-looper time forward by 20 ms, checking the condition
        // and sleeping 10 ms. A condition that throws counts as not yet true, so a failed cast or
        // a lookup of a view that is not there yet just retries.
        repeat(300) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); if (runCatching(done).getOrDefault(false)) return; Thread.sleep(10) }
        fail("timed out waiting for $what")
    }

    /**
     * Depth-first search that returns the first view, itself included, matching the test.
     */
    private fun View.find(test: (View) -> Boolean): View? = if (test(this)) this else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(test) } }

    private fun View.laidOut() = apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 2000)
    }

    private fun openCreateBoardPage(): HomeCarouselActivity {
        val home = openHome()
        // The home has 4 pages once its sections load, and the board-making page is the fourth.
        waitFor("the sections") { titles(home).size == 4 }
        // Jumps without animation to index 3, the fourth page.
        home.findViewById<ViewPager>(core.R.id.home_carousel_pager).setCurrentItem(3, false)
        shadowOf(Looper.getMainLooper()).idle()
        return home
    }

    private fun tap(home: HomeCarouselActivity, title: String) {
        // The board list is laid out before searching, so its rows exist as views.
        val page = home.window.decorView.find { it is BoardsRecyclerView }!!.laidOut()
        // Clicks the row, the title's parent, since the row and not the text takes the tap.
        page.find { it is TextView && it.text == title }!!.let { (it.parent as View).performClick() }
    }

    @Test
    fun theCreateBoardPageOpensTheEditorAndTheNewBoardShowsOnTheHome() {
        val errors = mutableListOf<Throwable>()
        // Collects RxJava errors that would otherwise go unhandled, so the test can require there
        // were none.
        RxJavaPlugins.setErrorHandler { errors += it }
        val home = openCreateBoardPage()
        tap(home, "Make your own board")
        // The tap launches the bridge activity that hosts the board editor.
        assertEquals(ComposeBridgeActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)

        // What the editor does on Finish: the board it creates shows on the home.
        val editor = CustomFeedViewModel.Factory.create(CustomFeedViewModel::class.java)
        editor.setTitle("Weekend")
        editor.setDescription("Slow reads")
        editor.addFeedSource(FeedSource("flipboard/topic%2Ffood", "Food", null, FeedSourceType.Topic))
        editor.saveFeed()
        // The new board is inserted before "Create a board", so that page moves to index 4.
        waitFor("the new board on the home") { titles(home) == listOf("Cover Stories", "Technology", "Food", "Weekend", "Create a board") }
        home.findViewById<ViewPager>(core.R.id.home_carousel_pager).setCurrentItem(4, false)
        shadowOf(Looper.getMainLooper()).idle()
        tap(home, "Weekend")
        val edit = shadowOf(home).nextStartedActivity
        assertEquals(ComposeBridgeActivity::class.java.name, edit.component?.className)
        // The started intent names the new board by section id, which resolves to the user's
        // "Weekend" section.
        assertEquals("Weekend", FlipboardManager.instance.user.findSection(edit.getStringExtra("extra_section_id"))?.title)
        // Restores the default RxJava error handling before the assertion, so later tests get it
        // whatever the assertion's outcome.
        RxJavaPlugins.reset()
        assertEquals(emptyList<Throwable>(), errors)
    }

    @Test
    fun aTopicBoardIsPersonalisedWithTheTopicsPickedInItsCloud() {
        val home = openCreateBoardPage()
        tap(home, "Travel")
        // Always reads the newest dialog, because the personalise dialog opens some time after the
        // tap.
        fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
        // Lays out the dialog and finds the three named tags. mapNotNull drops any not found, so a
        // size of 3 means all are present.
        fun tags() = dialog().window!!.decorView.laidOut().let { d -> listOf("Technology", "Food", "Science").mapNotNull { t -> d.find { it is TopicTagView && it.text == t } } }
        val pager = home.findViewById<ViewPager>(core.R.id.home_carousel_pager)
        // The new board's page is scrolled to (frames run the pager's scroll), then personalised.
        waitFor("the personalise dialog's topics") { pager.computeScroll(); dialog().isShowing && tags().size == 3 }
        // The picked topic board is inserted as the fourth page.
        assertEquals("Travel", titles(home)[3])
        // The board's feed has loaded once this story from its topic shows on the home.
        waitFor("the board's story from its topic") { home.window.decorView.laidOut().find { it is TextView && it.text == "Night trains are back" } != null }
        // Skips Technology and selects Food and Science.
        tags().drop(1).forEach { it.performClick() }
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val board = FlipboardManager.instance.user.sections.single { it.title == "Travel" }
        // Reads the board back through the API; the cast throws for any response that is not a
        // success, which waitFor treats as not done yet.
        fun topics() = runBlocking { FlapService.create().getBoard(board.remoteId) as NetworkResponse.Success }.body.sections.single().subsections.map { it.title }
        // The board keeps its own topic first, followed by the two picked in the cloud, in that
        // order.
        waitFor("the board's new topics") { topics() == listOf("Travel", "Food", "Science") }
    }
}
