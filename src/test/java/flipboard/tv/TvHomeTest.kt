/*
 * Runs the television home screen, its video player and the local TV screen under Robolectric,
 * with a landscape television configuration and the local FlapServer. `openHome` builds
 * `FlipboardTvActivity` and waits until the group headers include "Sections"; header and tile
 * texts are then read by view id through `texts`. `openPlayer` taps the "Harbour at dawn" tile and
 * builds `TvPlayerActivity` from the intent the application recorded. `Subscriptions.subscribed`
 * is global and changes which groups appear, so it is reset after every test. The countdown tests
 * lower `playerAutoPlayCountDownSeconds` to 1 and swap in a controller that reports the position
 * at the end of the video.
 */
package flipboard.tv

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.misc.Subscriptions
import flipboard.activities.FlipboardLocalTvActivity
import flipboard.app.R
import flipboard.gui.TvPlayerControlView
import flipboard.service.ConfigProvider
import flipboard.service.FlipboardManager
import flipboard.toolbox.usage.UsageEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.FlapServerRule
import testing.all

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class TvHomeTest {
    @get:Rule val flap = FlapServerRule()
    private val server get() = flap.server

    @After
    fun stop() {
        // Without this reset, a test that sets it would leave the subscribed layout for the next
        // test.
        Subscriptions.subscribed = false
    }

    /**
     * Polls up to 200 times, idling the main looper and then sleeping 50 ms, about ten seconds in
     * all; the first non-null result is returned, and running out of tries throws.
     */
    private fun <T> waitFor(what: () -> T?): T {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(50)
        }
        error("timed out")
    }

    private fun View.texts(id: Int): List<String> {
        // Lays out 1920 pixels wide and 20000 tall so every group row and tile exists, then reads
        // the texts of the views with the given id; each must be a TextView, or the cast throws.
        measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1920, 20000)
        return all().filter { it.id == id }.map { (it as TextView).text.toString() }
    }

    private fun openHome(): View {
        // Runs work already queued on the main looper before the activity is built.
        shadowOf(Looper.getMainLooper()).idle()
        val activity = Robolectric.buildActivity(FlipboardTvActivity::class.java).setup().get()
        val list = activity.findViewById<View>(R.id.contentList)
        waitFor { list.texts(R.id.groupHeaderTitle).takeIf { "Sections" in it } }
        return list
    }

    @Test
    fun homeShowsItsGroupsWithoutYouTubeVideos() {
        val list = openHome()
        assertEquals(listOf("Top Videos", "Sections"), list.texts(R.id.groupHeaderTitle))
        assertEquals(listOf("Harbour at dawn", "Inside a chip factory", "Bread in an hour", "Local News", "Technology", "Food", "Travel"), list.texts(R.id.tv_tile_title))
        // The groups come from a request for contentGuide.json.
        assertTrue(server.requests.any { it.contains("contentGuide.json") })
    }

    @Test
    fun subscribedHomeShowsMoreGroupsAndEachVideoOnce() {
        Subscriptions.subscribed = true
        val list = openHome()
        // Subscribing adds the "Local News" and "Publishers" groups.
        assertEquals(listOf("Top Videos", "Local News", "Sections", "Publishers"), list.texts(R.id.groupHeaderTitle))
        val tiles = list.texts(R.id.tv_tile_title)
        // "Harbour at dawn" is also in the local list, as the local screen test shows, yet it
        // appears as only one tile.
        assertEquals(1, tiles.count { it == "Harbour at dawn" })
        assertTrue(tiles.containsAll(listOf("The new tram line opens", "City Desk", "Tech Weekly")))
    }

    @Test
    fun contentChangedReloadsTheGroups() {
        openHome()
        val loads = server.requests.count { it.contains("contentGuide.json") }
        // Signals an edition change; the home must fetch the content guide again, so the count has
        // to grow past the one taken before.
        FlipboardManager.instance.user.onEditionChanged()
        waitFor { server.requests.count { it.contains("contentGuide.json") }.takeIf { it > loads } }
    }

    /** The player opened from the home's "Harbour at dawn" tile, and its controls. */
    private fun openPlayer(): Pair<TvPlayerActivity, TvPlayerControlView> {
        val list = openHome()
        // The click goes to the title's parent, the tile, not to the TextView.
        list.all().first { it.id == R.id.tv_tile_title && (it as TextView).text == "Harbour at dawn" }.let { (it.parent as View).performClick() }
        // The tile starts the player through the application context, so the intent is read from
        // the application's shadow.
        val intent = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        val player = Robolectric.buildActivity(TvPlayerActivity::class.java, intent).setup().get()
        return player to player.findViewById(R.id.tv_player_controls)
    }

    @Test
    fun aVideoPlaysPausesSkipsAndMovesOnWhenTheCountdownRunsOut() {
        val (player, controls) = openPlayer()
        assertEquals("Harbour at dawn", player.getCurrentItem()?.title)
        // Despite its id, this button toggles between pause and play here, as the two checks on
        // `isPlaying` show.
        val playPause = controls.findViewById<View>(R.id.tv_player_fullscreen_button)
        playPause.performClick()
        assertFalse(player.isPlaying())
        playPause.performClick()
        assertTrue(player.isPlaying())
        val next = controls.findViewById<View>(R.id.tv_player_next_button)
        // Tries up to 500 rounds of 10 ms before clicking.
        repeat(500) { if (!next.hasOnClickListeners()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } } // the player reports its state from its own thread
        next.performClick()
        assertEquals("Inside a chip factory", player.getCurrentItem()?.title)

        // With a one-second countdown and the position equal to the duration, showing the controls
        // starts the countdown at once. The auto-next group becomes visible and reads "Up next in
        // 1"; when the countdown runs out, the third video plays and the controls hide.
        ConfigProvider.getConfig().playerAutoPlayCountDownSeconds = 1
        controls.mediaPlayerController = object : TvPlayerControlView.MediaPlayerController by player {
            override fun getDuration() = 60_000L
            override fun getCurrentPosition() = 60_000L
        }
        controls.show()
        assertEquals(View.VISIBLE, controls.findViewById<View>(R.id.tv_player_auto_next_group).visibility)
        assertEquals("Up next in 1", controls.findViewById<TextView>(R.id.tv_player_auto_next_countdown).text.toString())
        waitFor { player.getCurrentItem()?.title?.takeIf { it == "Bread in an hour" } }
        assertFalse(controls.isVisible)
    }

    @Test
    fun showingTheControlsAgainDuringTheCountdownPlaysTheNextVideoOnce() {
        val (player, controls) = openPlayer()
        ConfigProvider.getConfig().playerAutoPlayCountDownSeconds = 1
        var nexts = 0
        controls.mediaPlayerController = object : TvPlayerControlView.MediaPlayerController by player {
            override fun getDuration() = 60_000L
            override fun getCurrentPosition() = 60_000L
            // Counts calls instead of playing, so a double start would show as 2.
            override fun playNext(method: UsageEvent.PlaybackStartMethodData) { nexts++ }
        }
        controls.show()
        // The second `show` comes while the first countdown is running.
        controls.show()
        waitFor { nexts.takeIf { it > 0 } }
        Thread.sleep(500) // the second countdown, if one ran, ends too
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one next play, even though the controls were shown twice.
        assertEquals(1, nexts)
    }

    @Test
    fun theLocalSectionOpensTheLocalTvScreen() {
        val list = openHome()
        // Tapping the "Local News" tile must start FlipboardLocalTvActivity, whose tiles load
        // asynchronously before they are read.
        list.all().first { it.id == R.id.tv_tile_title && (it as TextView).text == "Local News" }.let { (it.parent as View).performClick() }
        val intent = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        assertEquals(FlipboardLocalTvActivity::class.java.name, intent.component?.className)
        val local = Robolectric.buildActivity(FlipboardLocalTvActivity::class.java, intent).setup().get()
        val content = local.window.decorView
        waitFor { content.texts(R.id.tv_tile_title).takeIf { it.isNotEmpty() } }
        assertEquals(listOf("The new tram line opens", "Harbour at dawn"), content.texts(R.id.tv_tile_title))
    }
}
