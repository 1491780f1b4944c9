/*
 * Opens topic pages from the Flap server and checks how items are shown: each item type's view, a
 * section link with its follow button and pinned tag, the follow-discovery card at the end of the
 * technology page, and refresh. Each case builds SectionActivity through setup() and polls until
 * the list adapter has items. It then measures and lays the list out by hand at a fixed size, so
 * its rows exist as children to search. Refresh is checked only by counting the server's
 * updateFeed requests.
 */
package flipboard.gui.section

import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.brivoria.SectionLinkView
import com.flipboard.ui.core.tag.PinnedItemTag
import flipboard.gui.FollowButton
import flipboard.gui.community.FollowDiscoveryListView
import flipboard.gui.section.item.DiscoveryModuleGrid
import flipboard.gui.section.item.PostItemView
import flipboard.gui.section.item.SectionLinkItemView
import flipboard.gui.section.item.StatusItemView
import flipboard.service.FlipboardManager
import flipboard.service.Section
import flipboard.service.UserService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
class SectionPageTest {
    @get:Rule val flap = FlapServerRule()
    private val server get() = flap.server
    private val context get() = ApplicationProvider.getApplicationContext<Application>()

    private fun openFood(): SectionActivity {
        // The Food topic is built directly rather than taken from the user's sections.
        val section = Section("flipboard/topic%2Ffood", "topic", "Food", "flipboard", null, false)
        return Robolectric.buildActivity(SectionActivity::class.java, SectionActivity.intent(context, section, "test")).setup().get()
    }

    @Test
    fun openedSectionShowsEachItemByItsType() {
        val activity = openFood()
        // Polls until the first RecyclerView has at least one item; a null adapter counts as zero.
        val list = waitFor { activity.page.view.all().filterIsInstance<RecyclerView>().first().takeIf { (it.adapter?.itemCount ?: 0) > 0 } }
        // 20000 pixels is high enough for all five rows to be bound at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        val views = list.all()
        // The food feed is expected to give exactly five adapter items.
        assertEquals(5, list.adapter!!.itemCount)
        // A status view, a discovery grid and a post view must all be among the bound views.
        assertTrue(views.any { it is StatusItemView } && views.any { it is DiscoveryModuleGrid } && views.any { it is PostItemView })
        val texts = views.filterIsInstance<TextView>().map { it.text.toString() }
        // Titles from several rows are checked together, which needs every row laid out.
        assertTrue(texts.toString(), texts.containsAll(listOf("Ten soups for winter", "More to cook", "Bread in an hour", "Stews that freeze well")))
    }

    @Test
    fun aSectionLinkShowsItsSectionFollowsItAndTracksThePin() {
        val activity = openFood()
        val list = waitFor { activity.page.view.all().filterIsInstance<RecyclerView>().first().takeIf { (it.adapter?.itemCount ?: 0) > 0 } }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        val link = list.all().filterIsInstance<SectionLinkItemView>().single()
        // Only visible texts count, so hidden views cannot satisfy the check.
        val texts = link.all().filterIsInstance<TextView>().filter { it.visibility == View.VISIBLE }.map { it.text.toString() }
        assertTrue(texts.toString(), texts.containsAll(listOf("Soup Club", "Warm bowls.")))
        val tag = link.all().filterIsInstance<PinnedItemTag>().single()
        // The pinned tag stays hidden until the page's section pins this item.
        assertEquals(View.GONE, tag.visibility)
        activity.page.section.setPinnedItemId("item-8")
        // Pinning through the section updates the tag at once, with no looper idle in between.
        assertEquals(View.VISIBLE, tag.visibility)
        link.all().filterIsInstance<FollowButton>().single().performClick()
        // The check uses a freshly built Section with the linked magazine's id, not the object the
        // view holds.
        assertTrue(FlipboardManager.instance.user.isFollowing(Section("sid/mag-soup/1003", "magazine", null, null, null, false)))
        link.performClick()
        // Tapping the link starts a section page whose section_id extra is the magazine's id.
        assertEquals("sid/mag-soup/1003", shadowOf(activity).nextStartedActivity.getStringExtra("section_id"))
    }

    @Test
    fun theFollowDiscoveryCardListsTopicsAndOpensAFollowedOne() {
        val food = Section("flipboard/topic%2Ffood", "topic", "Food", "flipboard", null, false)
        // The user follows Food, so the card offers a topic that is already followed.
        FlipboardManager.instance.user.setUserData("1001", listOf(UserService("flipboard", "1001", name = "Robin")), listOf(food), emptyList(), emptyList())
        val section = Section("flipboard/topic%2Ftechnology", "topic", "Technology", "flipboard", null, false)
        val activity = Robolectric.buildActivity(SectionActivity::class.java, SectionActivity.intent(context, section, "test")).setup().get()
        val list = waitFor { activity.page.view.all().filterIsInstance<RecyclerView>().first().takeIf { (it.adapter?.itemCount ?: 0) > 0 } }
        // The card comes last, after a video that takes a page of its own.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        // 2000 pixels is less than the whole feed, so the scroll decides which rows get bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        val card = list.all().filterIsInstance<FollowDiscoveryListView>().single()
        val texts = card.all().filterIsInstance<TextView>().filter { it.visibility == View.VISIBLE }.map { it.text.toString() }
        // The texts checked are the card heading, both topics and a follower count in short form.
        assertTrue(texts.toString(), texts.containsAll(listOf("Topics to follow", "Food", "Travel", "2.4K followers")))
        // Showing the card records a time on the section's meta, so the value turns positive.
        assertTrue(activity.page.section.meta.lastShownBrivoRiaTimeMillis > 0)
        // The first link in the card is expected to be Food.
        card.all().filterIsInstance<SectionLinkView>().first().performClick()
        assertEquals("flipboard/topic%2Ffood", shadowOf(activity).nextStartedActivity.getStringExtra("section_id"))
    }

    @Test
    fun refreshReloadsFromTheServer() {
        val activity = openFood()
        waitFor { activity.page.section.items.takeIf { it.isNotEmpty() } }
        // Counts the updateFeed requests already made by the first load, so only a new request
        // raises the count.
        val before = server.requests.count { it.contains("updateFeed") }
        activity.page.refresh()
        // A count above the earlier one shows that refresh went back to the server.
        waitFor { server.requests.count { it.contains("updateFeed") }.takeIf { it > before } }
    }
}
