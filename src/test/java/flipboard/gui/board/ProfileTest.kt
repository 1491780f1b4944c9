/*
 * Drives the profile screen under Robolectric against the Flap server that FlapServerRule
 * provides, checking the signed-in header, the magazine and board tiles, that no text overlaps,
 * and where each header button leads. Each case first waits in openProfile for the section load to
 * finish, then builds ProfileActivity through its full lifecycle. It then polls the page with
 * waitFor, because server replies only show once the main looper has run. The texts helper forces
 * a measure and layout before reading, so several checks call it even when they only need the
 * views it lays out.
 */
package flipboard.gui.board

import android.content.Intent
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import flipboard.app.R
import flipboard.history.ViewHistoryActivity
import flipboard.io.ConnectionEvents
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import flipboard.service.FlipboardManager
import flipboard.service.Section
import android.view.MotionEvent
import app.resources.ResourceIds
import app.tile.SectionTileView
import flap.FlapService
import flipboard.model.FeedItem
import flipboard.model.Image
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenu
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import testing.composeRule
import testing.openHome
import testing.FlapServerRule

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    /**
     * The server rule has order 0, so it is running before the compose rule and before any
     * activity asks it for data. The "1001" given here is what the share link is later expected to
     * contain.
     */
    @get:Rule(order = 0) val flap = FlapServerRule("1001")
    @get:Rule(order = 1) val compose = composeRule()
    private val server get() = flap.server

    /**
     * Polls up to 200 times. Each round drains the main looper and returns the first non-null
     * result of what; otherwise it sleeps 25 ms, so it fails after about 5 seconds of sleeping. A
     * lambda must turn a not-yet state into null, as takeIf does, or the first round returns it.
     */
    private fun <T> waitFor(what: () -> T?): T {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(25)
        }
        error("timed out")
    }

    /**
     * Measures and lays the tree out at exactly 1080 × 4000 before the walk, so views sized or
     * added during layout are present. It then collects every visible TextView depth-first, this
     * view included. Only each view's own visibility flag is checked, so text inside a hidden
     * parent still counts.
     */
    private fun View.texts(): List<String> {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())
        return all().filterIsInstance<TextView>().filter { it.visibility == View.VISIBLE }.map { it.text.toString() }
    }

    /**
     * loaded stays false until the section load first emits, and takeIf turns false into null, so
     * waitFor keeps polling until then. Only afterwards is ProfileActivity built and taken through
     * setup().
     */
    private fun openProfile(): ProfileActivity {
        var loaded = false
        ConnectionEvents.loadSections().subscribe { loaded = true }
        waitFor { loaded.takeIf { it } }
        return Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
    }

    @Test
    fun profileShowsTheSignedInUserAndTheirMagazines() {
        val page = openProfile().page
        // Both strings come from the server's reply, so their presence marks the profile as
        // loaded.
        val texts = waitFor { page.texts().takeIf { "2 followers" in it && "City Life" in it } }
        assertTrue(texts.toString(), texts.containsAll(listOf("Robin Reader", "@reader", "Reads the news over breakfast.")))
        // Each count and its label are the text of one TextView, joined by a newline.
        assertTrue(texts.toString(), texts.containsAll(listOf("2\nFollowing", "1\nMagazines")))
    }

    @Test
    fun aBoardShowsAsASectionTileWhoseHoverListsItsTitles() {
        // The board is created on the server before the profile opens, so it is part of the first
        // load. runBlocking is needed because createBoard suspends.
        runBlocking { FlapService.create().createBoard("Dinner", "Food things", listOf("flipboard/topic%2Ffood")) }
        val page = openProfile().page
        // texts() is called only for its layout, which brings the tiles into the tree.
        val tile = waitFor { page.texts(); page.allViews().filterIsInstance<SectionTileView>().firstOrNull() }
        assertEquals("Dinner", tile.findViewById<TextView>(ResourceIds.section_tile_title).text.toString())
        val pictured = FeedItem().apply { title = "Ten soups for winter"; image = Image().apply { largeURL = "http://127.0.0.1/img/soup.png" } }
        // The tile gets two items, and only the first has an image. Assigning the section to
        // itself rebinds the tile with them.
        tile.section!!.setItems(listOf(pictured, FeedItem().apply { title = "Bread in an hour" }))
        tile.section = tile.section
        tile.onHoverEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_ENTER, 0f, 0f, 0))
        shadowOf(Looper.getMainLooper()).idle()
        // With two items, the second hover line is expected to hold the second title and the third
        // line to be hidden.
        assertEquals("Bread in an hour", tile.findViewById<TextView>(ResourceIds.section_tile_hover_title_2).text.toString())
        assertEquals(View.GONE, tile.findViewById<View>(ResourceIds.section_tile_hover_title_3).visibility)
    }

    @Test
    fun aTileGivenAnotherBoardIgnoresTheFormerBoardsLoading() {
        runBlocking { FlapService.create().createBoard("Dinner", "Food things", listOf("flipboard/topic%2Ffood")); FlapService.create().createBoard("Lunch", "Quick bites", listOf("flipboard/topic%2Ffood")) }
        val page = openProfile().page
        val (tile, other) = waitFor { page.texts(); page.allViews().filterIsInstance<SectionTileView>().takeIf { it.size == 2 } }
        // The former section is kept so that its load event can be posted after the tile has moved
        // to the other board.
        val former = tile.section!!
        tile.section = other.section
        // A Finished event from the former board must not touch the tile, so the title stays that
        // of the board it now shows.
        former.postLoadEvent(Section.LoadEvent.Finished(former))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(other.section!!.title, tile.findViewById<TextView>(ResourceIds.section_tile_title).text.toString())
    }

    /**
     * Same depth-first walk as the one inside texts, but with no layout first.
     */
    private fun View.allViews(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).allViews() } } ?: emptyList())

    /** No shown text (nor the avatar) is drawn over another, signed in and as a guest. */
    @Test
    fun noTextIsDrawnOverAnother() {
        // Gathers shown views with non-blank text, plus the avatar, and maps each to its bounds in
        // this group's coordinates. It then checks every pair once. Rect.intersects is strict, so
        // rects that only share an edge, such as (0,0,100,50) and (0,50,100,90), pass.
        fun ViewGroup.assertApart() {
            val shown = allViews().filter { it.isShown && ((it as? TextView)?.text?.isNotBlank() == true || it.id == R.id.avatarImageView) }
            val rects = shown.map { v -> Rect(0, 0, v.width, v.height).also { offsetDescendantRectToMyCoords(v, it) } }
            for (i in rects.indices) for (j in i + 1 until rects.size) assertFalse("${shown[i]} ${shown[j]}", Rect.intersects(rects[i], rects[j]))
        }
        val page = openProfile().page
        // Waiting through texts() also lays the page out, which gives the views the sizes that
        // assertApart measures.
        waitFor { page.texts().takeIf { "City Life" in it } }
        page.assertApart()
        // Resetting the user to id "0" with empty lists makes the next profile opened show the
        // guest state, with its Sign in text.
        FlipboardManager.instance.user.setUserData("0", emptyList(), emptyList(), emptyList(), emptyList())
        val guest = openProfile().page
        assertTrue(guest.texts().toString(), "Sign in" in guest.texts())
        guest.assertApart()
    }

    @Test
    fun aMagazineMadeFromThePlusShowsOnTheProfileAtOnce() {
        val activity = openProfile()
        waitFor { activity.page.texts().takeIf { "1\nMagazines" in it } }
        activity.findViewById<View>(R.id.create_magazine_fab).performClick()
        // The first text field takes the new magazine's title. Its node is fetched so its root can
        // tell the dialog's buttons apart from other compose content.
        val title = compose.onAllNodes(hasSetTextAction())[0].apply { performTextInput("Harbour Walks") }.fetchSemanticsNode()
        // The dialog's second button (Check); other screens' compose content may be on screen too.
        compose.onAllNodes(hasClickAction() and SemanticsMatcher("in the dialog") { it.root == title.root })[1].performClick()
        // The count rising from 1 to 2 and the new title appearing show that the profile updates
        // without being reopened.
        waitFor { activity.page.texts().takeIf { "2\nMagazines" in it && "Harbour Walks" in it } }
    }

    @Test
    fun theHomeMenuOpensTheProfile() {
        val home = openHome()
        // onCreateOptionsMenu fills a RoboMenu, which lets the Profile item be clicked without an
        // action bar.
        val menu = RoboMenu(home).also { home.onCreateOptionsMenu(it) }
        ((0 until menu.size()).map { menu.getItem(it) }.first { it.title == "Profile" } as RoboMenuItem).click()
        // nextStartedActivity takes the intent that the click started off Robolectric's queue.
        assertEquals(ProfileActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
    }

    @Test
    fun historyButtonOpensTheHistory() {
        val activity = openProfile()
        activity.findViewById<View>(R.id.header_view_history_button).performClick()
        assertEquals(ViewHistoryActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun shareProfileOffersTheProfileLink() {
        val activity = openProfile()
        activity.findViewById<View>(R.id.header_share_profile_button).performClick()
        // The chooser may be started late, so it is polled for. The SEND intent sits inside it as
        // EXTRA_INTENT.
        val chooser = waitFor { shadowOf(activity).nextStartedActivity }
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The shared text must hold the server's base URL and the "1001" passed to the server
        // rule.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!, send.getStringExtra(Intent.EXTRA_TEXT)!!.let { it.contains(server.baseUrl) && it.contains("1001") })
    }

    @Test
    fun followerCountOpensTheFollowersSheet() {
        val page = openProfile().page
        waitFor { page.texts().takeIf { "2 followers" in it } }
        page.findViewById<View>(R.id.followersCountTextView).performClick()
        // The followers sheet is a dialog, so its views are read from the latest dialog's window.
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        // More than two texts means the follower list has arrived beyond the sheet's own labels.
        val texts = waitFor { sheet.texts().takeIf { it.size > 2 } }
        assertTrue(texts.toString(), texts.contains("Followers of Robin Reader") && texts.any { it.startsWith("Casey Curator") })
    }
}
