/*
 * Checks the home carousel for the seeded user 1001. It covers the page titles and paging, the
 * locked section's action icon and its dialog, the placement of the title row and edit button, and
 * the offline start dialog. It also checks that location updates follow the process lifecycle.
 * Tests that need the sections poll until four titles are present, since they load from the server
 * after the home opens.
 */
package flipboard.gui.board

import android.Manifest
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import app.misc.LocationHelper
import android.view.View
import flipboard.gui.section.SectionCarouselItemView
import flipboard.service.PreferencesProvider
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.openHome
import testing.titles
import testing.FlapServerRule

@RunWith(RobolectricTestRunner::class)
class HomeCarouselTest {
    @get:Rule val flap = FlapServerRule("1001")
    private val server get() = flap.server

    @Test
    fun theStartShowsTheSeedUsersSectionsAndPagingMovesTheTitle() {
        val home = openHome()
        // Polls up to 300 times, idling the main looper and sleeping 10 ms, until four page titles
        // exist.
        repeat(300) { if (titles(home).size < 4) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        assertEquals(listOf("Cover Stories", "Technology", "Food", "Create a board"), titles(home))
        // Moves to index 1 without animation; the title strip must then select "Technology".
        home.findViewById<ViewPager>(core.R.id.home_carousel_pager).setCurrentItem(1, false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Technology", home.findViewById<SlidingTitleLayout>(core.R.id.home_carousel_title_layout).getCurrentSelected())
    }

    @Test
    fun aLockedSectionsIconExplainsTheFeedAndItsPageOffersPersonalising() {
        val home = openHome()
        repeat(300) { if (titles(home).size < 4) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        val pager = home.findViewById<ViewPager>(core.R.id.home_carousel_pager)
        pager.setCurrentItem(1, false)
        shadowOf(Looper.getMainLooper()).idle()
        // Visiting this page records in preferences that the personalise prompt was seen.
        assertTrue(PreferencesProvider.getPreferences().getBoolean("personalize_for_you_seen", false))
        // The pager's pages are containers, so the item view is looked for among their children,
        // and the first one found is used.
        val overlay = (0 until pager.childCount).map { pager.getChildAt(it) as android.view.ViewGroup }
            .flatMap { page -> (0 until page.childCount).map { page.getChildAt(it) } }.filterIsInstance<SectionCarouselItemView>().first()
        val icon = overlay.findViewById<View>(app.resources.ResourceIds.sectionCarouselActionIcon)
        // The action icon is shown on this section, and tapping it opens a dialog.
        assertEquals(View.VISIBLE, icon.visibility)
        icon.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(dialog.isShowing)
    }

    @Test
    fun thePagesSitBelowTheTitleRowAndTheEditButtonBesideTheTitles() {
        val home = openHome()
        shadowOf(Looper.getMainLooper()).idle()
        val titles = home.findViewById<View>(core.R.id.home_carousel_title_layout)
        val edit = home.findViewById<View>(core.R.id.home_carousel_edit_button)
        // The pager starts at or below the bottom of the title row.
        assertTrue(home.findViewById<View>(core.R.id.home_carousel_pager).top >= titles.bottom)
        // The edit button sits to the right of the titles without overlapping them.
        assertTrue(titles.right <= edit.left)
    }

    @Test
    fun locationUpdatesStopInTheBackgroundAndStartAgainOnReturn() {
        // Location permission is granted first; the update requests depend on it.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        // Android moves the process lifecycle as the app's screens come and go.
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        // Starting, stopping and restarting the process lifecycle by hand shows that updates
        // follow it each time, including on return.
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        assertTrue(LocationHelper.updatesRequested)
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        assertFalse(LocationHelper.updatesRequested)
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        assertTrue(LocationHelper.updatesRequested)
    }

    @Test
    fun anOfflineStartShowsTheOfflineDialog() {
        val connectivity = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)
        // Marks the default network as inactive and removes the active network, so the app sees no
        // connection at start.
        shadowOf(connectivity).setDefaultNetworkActive(false)
        shadowOf(connectivity).setActiveNetworkInfo(null)
        openHome()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // Reads the dialog title through its AppCompat id; if the view is not found, the text
        // becomes "null" and the check fails.
        assertEquals("No network connection", (dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle))?.text.toString())
    }
}
