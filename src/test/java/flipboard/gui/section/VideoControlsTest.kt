/*
 * Drives the video controls both inside the Top Videos page and on their own against a scripted
 * controller. It checks play and pause, moving to the next video, how the progress bar maps onto
 * the duration, the countdown to the next video, and the layout of upright videos. Its waitFor
 * advances Robolectric's main-looper clock as it polls, so delayed posts such as progress updates
 * and the countdown run. Controller implements the playback interface with a settable position and
 * length and records the calls the controls make, which the cases then read back.
 */
package flipboard.gui.section

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.resources.ResourceIds
import flipboard.gui.FLFlippableVideoView
import flipboard.gui.VideoControlsView
import flipboard.gui.section.item.VideoItemView
import flipboard.model.FeedItem
import flipboard.service.ConfigProvider
import flipboard.service.Section
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import res.R
import testing.FlapServerRule
import testing.all

@RunWith(RobolectricTestRunner::class)
class VideoControlsTest {
    @get:Rule val flap = FlapServerRule()
    private val context get() = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Each of up to 100 rounds moves the looper's clock 50 ms with idleFor, so delayed tasks come
     * due. It then tries what and sleeps 50 ms of real time, giving 5 seconds of looper time
     * before it errors. A plain idle() would only run tasks that are already due.
     */
    private fun <T> waitFor(what: () -> T?): T {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            what()?.let { return it }
            Thread.sleep(50)
        }
        error("timed out")
    }

    private fun openVideos(): SectionActivity {
        val section = Section("flipboard/topic%2Fvideos", "video", "Top Videos", "flipboard", null, false)
        return Robolectric.buildActivity(SectionActivity::class.java, SectionActivity.intent(context, section, "test")).setup().get()
    }

    @Test
    fun tappingAVideoShowsControlsThatPlayPauseAndMoveToTheNextVideo() {
        val activity = openVideos()
        // Polls until the list's adapter has items; a null adapter counts as zero.
        val list = waitFor { activity.page.view.all().filterIsInstance<RecyclerView>().first().takeIf { (it.adapter?.itemCount ?: 0) > 0 } }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val item = list.all().filterIsInstance<VideoItemView>().first { it.item.title == "A cat plays the piano" }
        // The item takes the list's full 1920-pixel height.
        assertEquals("a video fills the page", 1920, item.height)
        val video = item.all().filterIsInstance<FLFlippableVideoView>().single()
        val controls = item.all().filterIsInstance<VideoControlsView>().single()
        video.performClick()
        // isShowing is turned into null while false, so the poll continues until the tap has shown
        // the controls.
        waitFor { controls.isShowing().takeIf { it } }
        val play = controls.findViewById<View>(R.id.player_play_btn)
        assertTrue(video.player!!.playWhenReady) // the page is active: the video plays on its own
        // Each click of the play button flips playWhenReady.
        play.performClick()
        assertFalse(video.player!!.playWhenReady)
        play.performClick()
        assertTrue(video.player!!.playWhenReady)
        controls.findViewById<View>(R.id.player_next_btn).performClick()
        // Moving to the next video rebinds the same item view with the next item.
        assertEquals("Harbour at dawn", item.item.title)
    }

    /** A controller at a given place of a video, recording what the controls ask of it. */
    private class Controller(var position: Int, var length: Int, val next: FeedItem?) : VideoControlsView.PlaybackController {
        /**
         * Records start, pause, seek with its position, and next, in call order. isPlaying always
         * answers true and the buffer always reads full.
         */
        val calls = mutableListOf<String>()
        override fun start() { calls += "start" }
        override fun pause() { calls += "pause" }
        override fun getDuration() = length
        override fun getCurrentPosition() = position
        override fun seekTo(pos: Int) { calls += "seek $pos" }
        override fun cancelSeek() {}
        override fun isPlaying() = true
        override fun getBufferPercentage() = 100
        /**
         * A non-null next item turns on both the playlist and the next button; null leaves both
         * off.
         */
        override fun hasPlaylist() = next != null
        override fun hasNext() = next != null
        override fun next() { calls += "next" }
        override fun hasPrevious() = false
        override fun previous() {}
        override fun enterFullscreen() {}
        override fun exitFullscreen() {}
        override fun isFullscreen() = false
        override fun getAutoNextItem() = next
    }

    /**
     * Builds the controls for a fresh videos page and adds them to that activity at 1080 × 600. It
     * then attaches their listeners, which the seek cases reach through the seek bar's listener.
     */
    private fun controls(controller: Controller) = VideoControlsView(openVideos(), controller).also {
        (it.context as SectionActivity).addContentView(it, ViewGroup.LayoutParams(1080, 600))
        it.setUpListeners()
    }

    @Test
    fun progressWithAZeroDurationShowsThePlayTimeAndSeekingMapsTheBarOntoTheDuration() {
        // With a zero length the time text must still read 00:00.
        val controller = Controller(0, 0, null)
        val controls = controls(controller)
        controls.show()
        val time = controls.findViewById<TextView>(R.id.play_time_text)
        waitFor { time.text.toString().takeIf { it == "00:00" } }
        // The length is changed only after the first update, and the seek below is checked against
        // the new value.
        controller.length = 120000
        val bar = controls.findViewById<SeekBar>(R.id.player_progress)
        // Simulates a user drag to 250. The expected values fit a bar of 1000 steps: 250 / 1000 ×
        // 120000 ms = 30000.
        shadowOf(bar).onSeekBarChangeListener.onProgressChanged(bar, 250, true)
        assertTrue(controller.calls.toString(), "seek 30000" in controller.calls)
    }

    @Test
    fun atTheEndTheControlsCountDownToTheNextVideo() {
        // One second keeps the countdown short.
        ConfigProvider.getConfig().playerAutoPlayCountDownSeconds = 1
        // A position equal to the length puts playback at its end, with a next item to move to.
        val controller = Controller(60000, 60000, FeedItem().apply { title = "Harbour at dawn" })
        val controls = controls(controller)
        controls.show()
        assertEquals(View.VISIBLE, controls.findViewById<View>(R.id.auto_next_group).visibility)
        // The countdown label starts at the configured one second.
        assertEquals("Next video in 1", controls.findViewById<TextView>(R.id.auto_next_countdown).text.toString())
        // The controller's next is called once the countdown runs out.
        waitFor { controller.calls.takeIf { "next" in it } }
    }

    @Test
    fun showingTheControlsAgainDuringTheCountdownMovesOnOnce() {
        ConfigProvider.getConfig().playerAutoPlayCountDownSeconds = 1
        val controller = Controller(60000, 60000, FeedItem().apply { title = "Harbour at dawn" })
        val controls = controls(controller)
        controls.show()
        // Showing the controls twice during the countdown must not start a second countdown that
        // calls next again.
        controls.show()
        waitFor { controller.calls.takeIf { "next" in it } }
        Thread.sleep(500) // the second countdown, if one ran, ends too
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one next call is allowed.
        assertEquals(controller.calls.toString(), 1, controller.calls.count { it == "next" })
    }

    @Test
    fun anHourLongVideoShowsAndSeeksItsProgressPastTheThirtySixthMinute() {
        // At 2,400,000 of 3,600,000 ms the bar reads 666 of 1000, truncated from 666.7. The
        // position times 1000 exceeds Int.MAX_VALUE (2,147,483,647) from about 2,147,483 ms, just
        // under 36 minutes. So the expected values hold only if the mapping does not overflow
        // 32-bit arithmetic.
        val controller = Controller(2_400_000, 3_600_000, null)
        val controls = controls(controller)
        controls.show()
        val bar = controls.findViewById<SeekBar>(R.id.player_progress)
        waitFor { bar.progress.takeIf { it == 666 } }
        shadowOf(bar).onSeekBarChangeListener.onProgressChanged(bar, 750, true)
        // 750 of 1000 steps over 3,600,000 ms gives 2,700,000.
        assertTrue(controller.calls.toString(), "seek 2700000" in controller.calls)
    }

    @Test
    fun anUprightVideoThatFillsThePageHidesItsTitleAndByline() {
        val activity = openVideos()
        val list = waitFor { activity.page.view.all().filterIsInstance<RecyclerView>().first().takeIf { (it.adapter?.itemCount ?: 0) > 0 } }
        // Scrolling to position 3 before the layout makes the fourth item one of those bound.
        list.scrollToPosition(3)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // The item with this title is an upright video that fills the page.
        val item = list.all().filterIsInstance<VideoItemView>().first { it.item.title == "Bread in an hour" }
        // Both the title and the publisher line are gone for such a video.
        assertEquals(View.GONE, item.findViewById<View>(ResourceIds.videoItemTitle).visibility)
        assertEquals(View.GONE, item.findViewById<View>(ResourceIds.videoItemPublisher).visibility)
    }
}
