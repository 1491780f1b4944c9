/*
 * Opens a magazine page and checks its cover: following it, the contributors link, leaving through
 * the overflow menu, and the bell subscription behind a feature flag. Before each case the user is
 * set as 1001 owning the City Life magazine. That magazine's id is shared by the cover, the server
 * record and the subscription set. openCover lays out the page list on every poll until a
 * SectionCoverView shows up. The bell checks go through the component handle that the application
 * context provides.
 */
package flipboard.gui.section

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.brivoria.ContributorsActivity
import app.resources.ResourceIds
import cover.SectionCoverView
import flipboard.gui.FollowButton
import flipboard.model.Magazine
import flipboard.server.FlapServer.Companion.str
import flipboard.service.FlipboardManager
import flipboard.service.PreferencesProvider
import flipboard.service.Section
import flipboard.service.UserService
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.composeRule
import testing.FlapServerRule
import testing.all
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
class MagazineCoverTest {
    @get:Rule val flap = FlapServerRule()
    @get:Rule val compose = composeRule()
    private val server get() = flap.server
    private val context get() = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The same id names the local section, the user's magazine and the server's record.
     */
    private val city = "sid/mag-city/1002"

    @Before
    fun start() {
        FlipboardManager.instance.user.setUserData("1001", listOf(UserService("flipboard", "1001", name = "Robin")), emptyList(), emptyList(), listOf(Magazine(city, "City Life")))
    }

    /**
     * The list is taken at once but laid out at 1080 × 20000 inside each poll, since the cover row
     * only appears after the section loads and a layout binds it.
     */
    private fun openCover(section: Section): Pair<SectionActivity, SectionCoverView> {
        val activity = Robolectric.buildActivity(SectionActivity::class.java, SectionActivity.intent(context, section, "test")).setup().get()
        val list = activity.page.view.all().filterIsInstance<RecyclerView>().first()
        return activity to waitFor {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 20000)
            list.all().filterIsInstance<SectionCoverView>().firstOrNull()
        }
    }

    @Test
    fun aMagazinePageOpensWithItsCoverToFollowSeeContributorsAndLeave() {
        val section = FlipboardManager.instance.user.findOrCreateSection(city, "magazine", "City Life", null, null, false)
        val (activity, cover) = openCover(section)
        assertEquals("City Life", cover.findViewById<TextView>(ResourceIds.coverTitle).text.toString())
        // Following takes effect at once, without waiting.
        cover.findViewById<FollowButton>(ResourceIds.coverFollowButton).performClick()
        assertTrue(FlipboardManager.instance.user.isFollowing(section))
        val author = cover.findViewById<TextView>(ResourceIds.coverAuthor)
        // The author line gets the contributor's name only after a later server reply.
        waitFor { author.text.toString().takeIf { "Casey Curator" in it } }
        author.performClick()
        assertEquals(ContributorsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        cover.findViewById<View>(ResourceIds.coverOverflowButton).performClick()
        // Draining the looper lets the overflow menu be composed before its item is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        compose.onNodeWithText("Leave magazine").performClick()
        // The first click opens a confirmation, and its Leave button commits the leave.
        compose.onNodeWithText("Leave").performClick()
        // Done once the server's record for this magazine no longer lists 1001 among its
        // contributors.
        waitFor { server.magazines.first { it.str("remoteid") == city }.getAsJsonArray("contributors").map { it.asString }.takeIf { "1001" !in it } }
    }

    @Test
    fun theBellSubscribesToTheMagazineBehindItsFlag() {
        // commit() stores the flag synchronously, so it is set before the cover is built.
        PreferencesProvider.getPreferences().edit().putBoolean("feature_magazine_bell_notifications", true).commit()
        val (_, cover) = openCover(FlipboardManager.instance.user.findOrCreateSection(city, "magazine", "City Life", null, null, false))
        cover.findViewById<View>(ResourceIds.coverSubscribeButton).performClick()
        // The application context is cast to the provider, whose handle exposes the subscribed
        // section ids as a flow.
        val handle = (context as SectionCoverView.ComponentProvider).componentHandle()
        // Waits until the flow's current set contains the magazine id.
        waitFor { handle.subscribedSectionIds().value.takeIf { city in it } }
    }

    @Test
    fun rebindingTheCoverKeepsOneBellListener() {
        PreferencesProvider.getPreferences().edit().putBoolean("feature_magazine_bell_notifications", true).commit()
        val section = FlipboardManager.instance.user.findOrCreateSection(city, "magazine", "City Life", null, null, false)
        val (_, cover) = openCover(section)
        // Binding the same section three times must not add a listener per bind.
        repeat(3) { cover.bind(null, section, section.coverItem) }
        // The flow is cast to MutableStateFlow only to read subscriptionCount.
        val ids = (context as SectionCoverView.ComponentProvider).componentHandle().subscribedSectionIds() as MutableStateFlow
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one collector must remain after the three rebinds.
        assertEquals(1, ids.subscriptionCount.value)
    }
}
