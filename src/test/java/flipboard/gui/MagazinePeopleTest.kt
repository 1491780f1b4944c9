/*
 * Covers the contributor side of a magazine: the info view model that finds the owner and lets a
 * contributor leave, and the contributors screen that lists members. Tests act on user 1001, who
 * is set up as a member of the city magazine, and confirm changes by reading the server's own
 * stored magazine JSON. The list screen is measured and laid out by hand on each poll, so its rows
 * exist as views to inspect.
 */
package flipboard.gui

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.brivoria.ContributorsActivity
import app.resources.R
import flipboard.model.Magazine
import flipboard.server.FlapServer.Companion.str
import flipboard.service.FlipboardManager
import flipboard.service.UserService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.FlapServerRule
import testing.all
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
class MagazinePeopleTest {
    @get:Rule val flap = FlapServerRule()
    private val server get() = flap.server
    private val context get() = ApplicationProvider.getApplicationContext<Application>()
    private val city = "sid/mag-city/1002"

    @Before
    fun start() {
        // User 1001 gets a service account named Robin and the city magazine in their magazine
        // list, which makes them a contributor there.
        FlipboardManager.instance.user.setUserData("1001", listOf(UserService("flipboard", "1001", name = "Robin")), emptyList(), emptyList(), listOf(Magazine(city, "City Life")))
    }

    /**
     * Reads the contributor ids straight from the server's stored magazine record, not through the
     * app.
     */
    private fun cityContributors() = server.magazines.first { it.str("remoteid") == city }.getAsJsonArray("contributors").map { it.asString }

    @Test
    fun aContributorLeavesTheMagazine() {
        val section = FlipboardManager.instance.user.findOrCreateSection(city, "magazine", "City Life", null, null, false)
        val model = MagazineInfoViewModel()
        model.load(section)
        // The Leave action is available right after load, before any network reply, because the
        // user's own magazine list already includes the city magazine.
        assertEquals(MagazineInfoViewModel.ContributorAction.Leave, model.contributorAction.value)
        // The block gives null until the owner arrives from the server, so waitFor keeps polling
        // until it does.
        waitFor { model.owner.value }
        assertEquals("Casey Curator", model.owner.value!!.authorDisplayName)
        model.leaveMagazine(section)
        // The leave is confirmed on the server: the test waits until 1001 is gone from the
        // magazine's contributor list.
        waitFor { cityContributors().takeIf { "1001" !in it } }
        // The view model must also drop the Leave action, so the UI stops offering it.
        waitFor { model.contributorAction.value.takeIf { it == MagazineInfoViewModel.ContributorAction.None } }
    }

    @Test
    fun contributorsScreenListsTheMembers() {
        val intent = Intent(context, ContributorsActivity::class.java).putExtra("section_id", city).putExtra("nav_from", "test")
        val activity = Robolectric.buildActivity(ContributorsActivity::class.java, intent).setup().get()
        val root = activity.window.decorView
        val names = waitFor {
            // Measures and lays out the decor view at 1080×1920 on every poll, so list rows bound
            // after the data arrives exist as views to read.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 1920)
            // "Robin Reader" is the name the server returns for the user, so its presence marks
            // that the member list has loaded.
            root.all().filterIsInstance<TextView>().map { it.text.toString() }.takeIf { "Robin Reader" in it }
        }
        assertTrue(names.toString(), "Casey Curator" in names)
        val row = root.all().first { it.id == R.id.contributor_title }.parent as android.view.ViewGroup
        val (title, bio, follow) = listOf(R.id.contributor_title, R.id.contributor_subtitle, R.id.contributor_follow).map { row.findViewById<View>(it) }
        // Checks the row layout: the bio sits under the title, the follow button sits right of
        // both texts, and the button stays inside the row's width.
        assertTrue(bio.top >= title.bottom && follow.left >= maxOf(title.right, bio.right) && follow.right <= row.width)
    }
}
