/*
 * Runs the commentary screen (comments, flips and likes) under Robolectric with Compose test rules
 * and a local test server, and drives it the way a user would. Each screen test opens the
 * technology section, taps the comment action on its single video item and launches the resulting
 * intent. It then waits on Compose semantics and checks both the UI text and what the server
 * recorded: comments, flags, blocks and requests. The main clock is advanced only by waitFor, so
 * every wait both moves Compose time and idles the main looper. The last test calls
 * CommentaryRepository directly to check how each failure kind is classified.
 */
package com.flipboard.commentary

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.printToString
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.flipboard.composeMigration.ComposeBridgeActivity
import com.google.gson.JsonObject
import commentary.CommentItem
import commentary.CommentWarningType
import commentary.CommentaryDisplayType
import commentary.ContextItem
import flipboard.gui.section.ActionType
import flipboard.gui.section.CoreActionsBar
import flipboard.gui.section.SectionActivity
import flipboard.gui.section.item.VideoItemView
import flipboard.server.FlapServer
import flipboard.server.FlapServer.Companion.str
import flipboard.service.FlipboardManager
import flipboard.service.PreferencesProvider
import flipboard.service.Section
import flipboard.service.UserService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import testing.composeRule
import testing.FlapServerRule
import testing.all

@RunWith(RobolectricTestRunner::class)
class CommentaryTest {
    @get:Rule val compose = composeRule()
    @get:Rule val flap = FlapServerRule()
    private val server get() = flap.server
    private val context get() = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun start() {
        compose.mainClock.autoAdvance = false // a focused field's cursor blinks for ever
        // Signs in uid 1001 before every test, because posting, deleting and blocking all act as
        // this user.
        FlipboardManager.instance.user.setUserData("1001", listOf(UserService("flipboard", "1001", name = "Robin")), emptyList(), emptyList(), emptyList())
    }

    /**
     * Each of up to 300 rounds advances the Compose clock by 50 ms, idles the looper and sleeps 20
     * ms. A check that throws counts as not done. On timeout, the failure message holds every
     * root's full semantics tree for debugging.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        repeat(300) {
            compose.mainClock.advanceTimeBy(50)
            shadowOf(Looper.getMainLooper()).idle()
            if (runCatching(done).getOrDefault(false)) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what: " + compose.onAllNodes(isRoot()).fetchSemanticsNodes().indices.joinToString { compose.onAllNodes(isRoot())[it].printToString(Int.MAX_VALUE) })
    }

    /**
     * Matches substrings, so shown("1 comment") is also true for "1 comments" or "21 comments".
     * Assertions rely on this, for example the check that no text contains "comments".
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /** The comment action of the video item on the technology page, as a user taps it: the intent it starts. */
    private fun commentIntent(): Intent {
        val section = Section("flipboard/topic%2Ftechnology", "topic", "Technology", "flipboard", null, false)
        val activity = Robolectric.buildActivity(SectionActivity::class.java, SectionActivity.intent(context, section, "test")).setup().get()
        lateinit var list: RecyclerView
        // first() throws until the RecyclerView exists, and waitFor's runCatching treats that as
        // not ready. The list is assigned inside the lambda so it can be used afterwards.
        waitFor("the section") { list = activity.page.view.all().filterIsInstance<RecyclerView>().first(); (list.adapter?.itemCount ?: 0) > 0 }
        // Lays the list out on a 1080 by 20000 canvas so every item gets a child view, and the
        // video item can then be found in the view tree.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        val bar = list.all().filterIsInstance<VideoItemView>().single().all().filterIsInstance<CoreActionsBar>().single()
        // Calls the bar's click callback directly rather than through a touch, and returns the
        // intent it starts.
        bar.onCoreActionClick!!(ActionType.COMMENT, false)
        return shadowOf(activity).nextStartedActivity
    }

    /** Opens the screen from the comment action; another [type] gives what commentaryIntent builds for the flips (repost) or likes list. */
    private fun open(type: CommentaryDisplayType = CommentaryDisplayType.COMMENTS): ComposeBridgeActivity =
        Robolectric.buildActivity(ComposeBridgeActivity::class.java, commentIntent().putExtra("extra_commentary_display_type", type.ordinal)).setup().get()

    /**
     * Finds the add-comment button as the only node that has a role but neither a content
     * description nor text.
     */
    private val fab = SemanticsMatcher("add comment") { SemanticsProperties.Role in it.config && SemanticsProperties.ContentDescription !in it.config && SemanticsProperties.Text !in it.config }

    private fun button(description: String) = hasContentDescription(description) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)

    private fun comments() = server.comments["oid-4"].orEmpty()

    /** Opens the comment sheet, writes [text] (and picks the suggestion [mention] after typing its start) and submits it. */
    private fun write(text: String, mention: String? = null) {
        waitFor("the new comment sheet") { shown("New comment") }
        compose.onNode(hasSetTextAction()).performTextInput(text)
        if (mention != null) {
            // Typing "@" plus the first three letters, for example "@cur" for "curator", brings up
            // the suggestion list. Choosing the suggestion completes the mention.
            compose.onNode(hasSetTextAction()).performTextInput("@" + mention.take(3))
            waitFor("the suggestion") { shown("@$mention") }
            compose.onNodeWithText("@$mention").performClick()
        }
        compose.onNodeWithText("Submit").performClick()
    }

    @Test
    fun readComments() {
        server.addComment("oid-4", "1002", "Great tour of the factory", null)
        open()
        waitFor("the comment") { shown("Great tour of the factory") && shown("Casey Curator") && shown("1 comment") }
    }

    @Test
    @Config(qualifiers = "h5000dp")
    fun loadMoreFetchesTheNextPageUntilAllAreShown() {
        // Posts 30 comments. The first page stops after comment 25, and the follow-up request
        // carries pageKey=25. The tall h5000dp screen keeps all 25 on screen at once.
        repeat(30) { server.addComment("oid-4", "1002", "Comment number ${it + 1}.", null) }
        open()
        waitFor("the first page") { shown("30 comments") && shown("Comment number 25.") }
        assertFalse(shown("Comment number 26."))
        compose.onNodeWithText("Load more comments").performClick()
        waitFor("the second page") { shown("Comment number 30.") && !shown("Load more comments") }
        assertTrue(server.requests.any { it.contains("social/comments") && it.contains("pageKey=25") })
    }

    @Test
    fun postACommentWithAMention() {
        open()
        waitFor("the list") { shown("0 comments") }
        compose.onNode(fab).performClick()
        write("Thanks ", mention = "curator")
        waitFor("the posted comment") { shown("1 comment") }
        val posted = comments().single()
        // Choosing the suggestion leaves a trailing space after "@curator", and the mention is
        // stored with the user id 1002.
        assertEquals("Thanks @curator ", posted.str("text"))
        assertEquals("1002", posted.getAsJsonArray("mentions")[0].asJsonObject.str("userid"))
        assertTrue(shown("Thanks @curator"))
    }

    @Test
    fun replyToAComment() {
        val parent = server.addComment("oid-4", "1002", "Who made the chips?", null)
        open()
        waitFor("the comment") { shown("Who made the chips?") }
        compose.onNode(button("Reply")).performClick()
        waitFor("the reply banner") { shown("New comment") && shown("Who made the chips?") }
        write("A factory in the video.")
        waitFor("the reply") { shown("2 comments") }
        val reply = comments().last()
        assertEquals(parent.str("id"), reply.str("parent"))
        // A reply is sent with an "@" mention of the parent's author in front of the typed text,
        // and its parent field holds the parent comment's id.
        assertEquals("@curator A factory in the video.", reply.str("text"))
        assertEquals("1002", reply.getAsJsonArray("mentions")[0].asJsonObject.str("userid"))
    }

    @Test
    fun deleteYourOwnComment() {
        server.addComment("oid-4", "1001", "Posted too soon", null)
        open()
        waitFor("the comment") { shown("Posted too soon") }
        compose.onNode(button("Robin Reader")).performClick()
        waitFor("the menu") { shown("Delete comment") }
        compose.onNodeWithText("Delete comment").performClick()
        waitFor("the dialog") { shown("Delete comment?") }
        compose.onNodeWithText("Delete").performClick()
        waitFor("the removal") { !shown("Posted too soon") }
        assertTrue(comments().isEmpty())
    }

    @Test
    fun reportAnothersComment() {
        val bad = server.addComment("oid-4", "1002", "Buy cheap chips here", null)
        open()
        waitFor("the comment") { shown("Buy cheap chips here") }
        compose.onNode(button("Casey Curator")).performClick()
        // Checked right after the tap, before the menu is waited for.
        assertFalse(shown("Delete comment"))
        waitFor("the menu") { shown("Report comment") }
        compose.onNodeWithText("Report comment").performClick()
        waitFor("the dialog") { shown("Report comment?") }
        compose.onNodeWithText("Report").performClick()
        waitFor("the flag") { server.flags.isNotEmpty() }
        assertEquals("reportComment", server.flags.single()["type"])
        assertEquals(bad.str("id"), server.flags.single()["commentid"])
    }

    @Test
    fun blockingAnAuthorHidesTheirCommentsAndTheirCount() {
        server.addComment("oid-4", "1002", "Buy cheap chips here", null)
        server.addComment("oid-4", "1003", "Nice tour", null)
        open()
        waitFor("the comments") { shown("2 comments") && shown("Nice tour") }
        compose.onNode(button("Casey Curator")).performClick()
        waitFor("the menu") { shown("Block Casey Curator") }
        compose.onNodeWithText("Block Casey Curator").performClick()
        waitFor("the dialog") { shown("Block") && shown("You will no longer see") }
        compose.onNodeWithText("Block").performClick()
        // Blocking hides uid 1002's comment, and the count drops from 2 to 1.
        waitFor("the hidden comment") { !shown("Buy cheap chips here") && shown("1 comment") }
        assertTrue(shown("Nice tour"))
        assertFalse(shown("Load more comments"))
        // The server records that user 1001 blocked only 1002.
        assertEquals(setOf("1002"), server.blocked["1001"])
    }

    @Test
    fun aHurtfulCommentAsksBeforeItIsPosted() {
        open()
        waitFor("the list") { shown("0 comments") }
        compose.onNode(fab).performClick()
        write("What a stupid factory")
        waitFor("the warning") { shown("Rethink your comment?") }
        // After the toxicity warning, nothing reaches the server until "Post anyway" is chosen.
        assertTrue(comments().isEmpty())
        compose.onNodeWithText("Post anyway").performClick()
        waitFor("the posted comment") { shown("1 comment") && shown("What a stupid factory") }
        assertEquals(1, comments().size)
    }

    @Test
    fun anUnverifiedUserIsToldToVerify() {
        // Uid 2002 is signed in instead of 1001, and posting is refused with a toast rather than
        // sent.
        FlipboardManager.instance.user.setUserData("2002", listOf(UserService("flipboard", "2002", name = "New")), emptyList(), emptyList(), emptyList())
        open()
        waitFor("the list") { shown("0 comments") }
        compose.onNode(fab).performClick()
        write("Hello")
        waitFor("the warning") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Verify your account before you comment.", ShadowToast.getTextOfLatestToast())
        assertTrue(comments().isEmpty())
    }

    @Test
    fun flipsListShowsWhoFlippedIntoWhichMagazine() {
        server.flips["oid-4"] = mutableListOf(JsonObject().apply {
            addProperty("type", "share"); addProperty("userid", "1003"); addProperty("sectionTitle", "Soup Club"); addProperty("remoteid", "sid/mag-soup/1003")
        })
        open(CommentaryDisplayType.FLIPS)
        // The flips header is plain "1 flips", with no singular form.
        waitFor("the flip") { shown("1 flips") && shown("Sam Writer") && shown("Flipped into Soup Club") }
        assertFalse(shown("comments"))
    }

    @Test
    fun likesListShowsWhoLiked() {
        server.likes["oid-4"] = mutableSetOf("1002", "1003")
        open(CommentaryDisplayType.LIKES)
        waitFor("the likes") { shown("2 likes") && shown("Casey Curator") && shown("Sam Writer") }
    }

    @Test
    fun postingTellsHurtfulUnverifiedAndFailedPostsApart() {
        // Builds the comment target directly, so the repository can be tested without any UI.
        val item = CommentItem("item-4", "oid-4", null, "flipboard/topic%2Ftechnology", "test", true, "1001", ContextItem(false), null)
        // By default every call uses a fresh repository, so no state carries over between posts.
        fun post(text: String, force: Boolean = false, repository: CommentaryRepository = CommentaryRepository.create()) =
            runBlocking { repository.addComment(text, emptyList(), null, item, force) }
        // Casts to Failed, so a post that did not fail makes this throw instead of returning a
        // reason.
        fun warning(result: Pair<*, CommentaryState>) = (result.second as CommentaryState.Failed).failureReason
        // "You LOSER!" is flagged as toxic, while "Losers lose" posts and leaves the state Idle.
        // Passing force = true posts the flagged text anyway.
        assertEquals(CommentWarningType.TOXIC_COMMENT_WARNING, warning(post("You LOSER!")))
        assertEquals(CommentaryState.Idle to "Losers lose", post("Losers lose").let { it.second to it.first!!.text })
        assertEquals("You LOSER!", post("You LOSER!", force = true).first!!.text)
        // Starting and then stopping a server gives a base URL that nothing listens on, so the
        // post fails at the network level and is reported as OTHER.
        val gone = FlapServer.start().apply { stop() }
        // commit() writes synchronously, so the next post already uses the overridden URL.
        PreferencesProvider.getPreferences().edit().putString("pref_key_flap_base_url_override", gone.baseUrl).commit()
        assertEquals(CommentWarningType.OTHER, warning(post("Hello")))
        PreferencesProvider.getPreferences().edit().putString("pref_key_flap_base_url_override", server.baseUrl).commit()
        // Signing in as uid 0 leads to UNVERIFIED_USER.
        FlipboardManager.instance.user.setUserData("0", emptyList(), emptyList(), emptyList(), emptyList())
        assertEquals(CommentWarningType.UNVERIFIED_USER, warning(post("Hello")))
        // Only the two posts that got through were stored, in the order they were sent.
        assertEquals(listOf("Losers lose", "You LOSER!"), comments().map { it.str("text") })
    }
}
