/*
 * Exercises the like, share and comment actions on a video item's action bar, and the like count
 * after the player moves to the next video. Before each case the user is set to id 1001 with one
 * flipboard service. openList builds SectionActivity, waits for the list adapter to have items and
 * lays the list out at a chosen height. videoActions uses it to reach the only CoreActionsBar
 * inside the only VideoItemView. Clicks go straight through onCoreActionClick, so no touch
 * handling is involved.
 */
package flipboard.gui.section

import android.app.Application
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import flipboard.gui.FLFlippableVideoView
import flipboard.gui.VideoControlsView
import flipboard.gui.section.item.VideoItemView
import res.R
import flipboard.service.FlipboardManager
import flipboard.service.Section
import flipboard.service.UserService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.FlapServerRule
import testing.all
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
class ItemActionsTest {
    @get:Rule val flap = FlapServerRule()
    private val server get() = flap.server
    private val context get() = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun start() {
        // Likes are expected to be recorded on the server under this id.
        FlipboardManager.instance.user.setUserData("1001", listOf(UserService("flipboard", "1001", name = "Robin")), emptyList(), emptyList(), emptyList())
    }

    /** The page of [section], its item list laid out [height] pixels high. */
    private fun openList(section: Section, height: Int): Pair<SectionActivity, RecyclerView> {
        val activity = Robolectric.buildActivity(SectionActivity::class.java, SectionActivity.intent(context, section, "test")).setup().get()
        // Polls until the page's first RecyclerView has at least one item; a null adapter counts
        // as zero.
        val list = waitFor { activity.page.view.all().filterIsInstance<RecyclerView>().first().takeIf { (it.adapter?.itemCount ?: 0) > 0 } }
        // The exact height decides how many rows the list binds as children. 20000 is enough for
        // every item of the technology page.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, height)
        return activity to list
    }

    /** The action bar of the video item on the technology page. */
    private fun videoActions(): Pair<SectionActivity, CoreActionsBar> {
        val (activity, list) = openList(Section("flipboard/topic%2Ftechnology", "topic", "Technology", "flipboard", null, false), 20000)
        // single() fails unless exactly one video item was laid out.
        val video = list.all().filterIsInstance<VideoItemView>().single()
        return activity to video.all().filterIsInstance<CoreActionsBar>().single()
    }

    @Test
    fun likeThenUnlikeReachesTheServerAndMovesTheCount() {
        val (_, bar) = videoActions()
        // The same state object is read after each click, so it is expected to be updated in
        // place.
        val like = bar.coreActionStates.like
        assertTrue(like.isAvailable)
        bar.onCoreActionClick!!(ActionType.LIKE, false)
        waitFor { like.takeIf { it.count == 1 && it.isSelected } }
        // The server keeps likes by item oid, each with the set of user ids who liked it.
        assertEquals(setOf("1001"), server.likes["oid-4"])
        bar.onCoreActionClick!!(ActionType.LIKE, false)
        waitFor { like.takeIf { it.count == 0 && !it.isSelected } }
        // After unliking, both a missing entry and an empty set are accepted.
        assertTrue(server.likes["oid-4"].isNullOrEmpty())
    }

    @Test
    fun theNextVideoShownInTheSameViewGetsItsOwnCounts() {
        // At 1920 pixels high, only the first page of the videos section is laid out.
        val (_, list) = openList(Section("flipboard/topic%2Fvideos", "video", "Top Videos", "flipboard", null, false), 1920)
        val video = list.all().filterIsInstance<VideoItemView>().first()
        video.all().filterIsInstance<FLFlippableVideoView>().single().performClick()
        video.all().filterIsInstance<VideoControlsView>().single().findViewById<View>(R.id.player_next_btn).performClick()
        // The same view now holds the next item, which is why its like state must start fresh.
        assertEquals("Harbour at dawn", video.item.title)
        val bar = video.all().filterIsInstance<CoreActionsBar>().single()
        bar.onCoreActionClick!!(ActionType.LIKE, false)
        // A count of 1 means the like started from zero for the new item instead of carrying over.
        waitFor { bar.coreActionStates.like.takeIf { it.count == 1 && it.isSelected } }
    }

    @Test
    fun shareOpensTheShareSheetWithTheServersLink() {
        val (activity, bar) = videoActions()
        bar.onCoreActionClick!!(ActionType.SHARE, false)
        val chooser = waitFor { shadowOf(activity).nextStartedActivity }
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The shared link ends with the item's oid.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("s/oid-4"))
    }

    @Test
    fun commentOpensTheItemsCommentary() {
        val (activity, bar) = videoActions()
        bar.onCoreActionClick!!(ActionType.COMMENT, false)
        // The commentary screen is started synchronously, so no polling is needed.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("com.flipboard.composeMigration.ComposeBridgeActivity", started.component!!.className)
        // The extra carries the item's id, item-4, not its oid.
        assertEquals("item-4", started.getStringExtra("extra_item_id"))
    }
}
