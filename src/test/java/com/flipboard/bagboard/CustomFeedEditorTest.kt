/*
 * Tests the custom feed editor for boards, both through its Compose screen and directly on
 * CustomFeedViewModel, against the server run by FlapServerRule with user 1001 set up. Screen
 * tests open the presenter in a bare activity, type and tap, then call waitFor. waitFor steps the
 * hand-driven test clock and idles the main looper until a condition holds, because server calls
 * finish on other threads. Boards are created and read back straight through FlapService, so a
 * test can start from known sources and check what was saved. The cases cover creating and
 * editing, search debouncing, selection state, refused and failed saves, and the legacy flow.
 */
package com.flipboard.bagboard

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.printToString
import flap.FlapService
import flipboard.service.FlipboardManager
import flipboard.service.PreferencesProvider
import flipboard.service.Section
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.haroldadmin.cnradapter.NetworkResponse
import testing.composeRule
import testing.FlapServerRule
import testing.openHome

@RunWith(RobolectricTestRunner::class)
class CustomFeedEditorTest {
    @get:Rule val compose = composeRule()
    @get:Rule val flap = FlapServerRule()
    private val server get() = flap.server

    @Before
    fun start() {
        FlipboardManager.instance.user.setUserData("1001", emptyList(), emptyList(), emptyList(), emptyList())
        compose.mainClock.autoAdvance = false // a focused field's cursor blinks for ever
    }

    /**
     * Builds the presenter for a new feed when section is null, or for editing the given board;
     * its ContentView is the whole screen.
     */
    private fun open(section: Section?): ComponentActivity {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val presenter = CustomFeedPresenter(activity, "test", section)
        activity.setContent { presenter.ContentView() }
        return activity
    }

    /** Lets the server calls (on the IO threads) and the screen catch up until [done]. */
    private fun waitFor(what: String, done: () -> Boolean) {
        // Up to 200 rounds, each with a 50 ms clock step and a 20 ms real sleep, about four
        // seconds of sleeping in all. An exception thrown inside done counts as not yet.
        repeat(200) {
            compose.mainClock.advanceTimeBy(50)
            shadowOf(Looper.getMainLooper()).idle()
            if (runCatching(done).getOrDefault(false)) return
            Thread.sleep(20)
        }
        // On timeout the whole semantics tree is printed, so the failure shows what the screen
        // held.
        fail("timed out waiting for $what: " + compose.onAllNodes(isRoot())[0].printToString(Int.MAX_VALUE))
    }

    /**
     * A non-throwing check: fetchSemanticsNodes gives an empty list when nothing matches, which
     * waitFor can poll.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /**
     * Creates a board titled Dinner directly on the service and returns its single section; the
     * cast fails the test on any non-success response.
     */
    private fun createBoard(vararg remoteIds: String) = runBlocking { FlapService.create().createBoard("Dinner", "Food things", remoteIds.toList()) as NetworkResponse.Success }.body.sections.single()

    /**
     * Reads a board back through the same success cast.
     */
    private fun board(remoteId: String) = runBlocking { FlapService.create().getBoard(remoteId) as NetworkResponse.Success }.body.sections.single()

    @Test
    fun createABoardWithThreeSearchedSources() {
        val activity = open(null)
        // By tree order the first text field is the title and the second the description.
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("Morning read")
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("Things I like")
        // The first + opens the source search; the second, used later, opens the filters.
        compose.onAllNodesWithText("+")[0].performClick()
        waitFor("the search bar") { shown("Customize your Feed") }
        compose.onNode(hasSetTextAction()).performTextInput("e")
        waitFor("search results") { shown("#COVER STORIES") && shown("#TECHNOLOGY") && shown("CITY LIFE") }
        listOf("#COVER STORIES", "#TECHNOLOGY", "CITY LIFE").forEach { compose.onNodeWithText(it).performClick() }
        compose.onNodeWithText("Done").performClick()
        // The counts follow from the three picks: two topics, one magazine, no profiles. Each
        // label and its count share one text node, split by a newline.
        waitFor("the landing counts") { shown("Topics\n2") && shown("Magazines\n1") && shown("Profiles\n0") }
        // Finish stays disabled until filters are set, even with title, description and sources in
        // place.
        compose.onNodeWithText("Finish").assertIsNotEnabled()
        compose.onAllNodesWithText("+")[1].performClick()
        waitFor("the filters") { shown("Save") }
        compose.onNodeWithText("Save").performClick()
        waitFor("the landing") { shown("Filters have been set!") }
        compose.onNodeWithText("Finish").assertIsEnabled().performClick()
        waitFor("the editor to close") { activity.isFinishing }
        // The only board on the account is the one just made, so single() yields its remote id.
        val remoteId = FlipboardManager.instance.api.getAllBoards().blockingFirst().results.single().remoteid
        val created = board(remoteId)
        assertEquals("Morning read" to "Things I like", created.title to created.description)
        assertEquals(setOf("Cover Stories", "Technology", "City Life"), created.subsections.map { it.title }.toSet())
    }

    @Test
    fun editABoardAndRemoveOneSource() {
        val created = createBoard("flipboard/topic%2Ftechnology", "flipboard/topic%2Ffood", "sid/mag-soup/1003")
        val activity = open(Section(created.remoteid, "board", "Dinner", "flipboard", null, false))
        waitFor("the board's sources") { shown("Topics\n2") && shown("Magazines\n1") }
        compose.onNodeWithText("Topics\n2").performClick()
        waitFor("the review") { shown("Review Sources") }
        // Toggle index 1 is the second topic in the review, the food topic that the request check
        // below expects removed.
        compose.onAllNodes(isToggleable())[1].performClick()
        compose.onNodeWithText("Done").performClick()
        waitFor("the landing") { shown("Topics\n1") }
        compose.onNodeWithText("Finish").performClick()
        waitFor("the editor to close") { activity.isFinishing }
        assertEquals(listOf("Technology", "Soup Club"), board(created.remoteid).subsections.map { it.title })
        // The edit must send only the removal: no add and no title change, since neither was
        // touched. In the encoded parameter the slash already escaped in topic%2Ffood is escaped
        // again as %252F.
        assertTrue(server.requests.any { it.contains("removeSection=flipboard%2Ftopic%252Ffood") && !it.contains("addSection") && !it.contains("title=") })
    }

    @Test
    fun aBoardTheServerRefusesLeavesTheEditorOpen() {
        // A board named Dinner already exists; the view model then tries to save one named dinner,
        // which the server is expected to refuse.
        runBlocking { FlapService.create().createBoard("Dinner", "Food things", listOf("flipboard/topic%2Ffood")) }
        val viewModel = CustomFeedViewModel.Factory.create(CustomFeedViewModel::class.java)
        viewModel.setTitle("dinner")
        viewModel.setDescription("Again")
        viewModel.addFeedSource(FeedSource("flipboard/topic%2Ftechnology", "Technology", null, FeedSourceType.Topic))
        viewModel.saveFeed()
        // showLoading falling back to false marks the end of the save attempt.
        waitFor("the refusal") { !viewModel.getEditStateFlow().value.showLoading }
        assertFalse(viewModel.getEditStateFlow().value.feedFinished)
        // Still only the first board, so nothing new was stored.
        assertEquals(1, FlipboardManager.instance.api.getAllBoards().blockingFirst().results.size)
    }

    @Test
    fun aBlankTitleOrDescriptionKeepsTheFeedIncomplete() {
        val viewModel = CustomFeedViewModel.Factory.create(CustomFeedViewModel::class.java)
        // Whitespace-only text must count as blank, so the title stays incomplete while the
        // description is complete.
        viewModel.setTitle("   ")
        viewModel.setDescription("Some words")
        assertFalse(viewModel.getEditStateFlow().value.titleComplete)
        assertTrue(viewModel.getEditStateFlow().value.descriptionCompleted)
        viewModel.setTitle("A title")
        viewModel.setDescription("")
        assertEquals(true to false, viewModel.getEditStateFlow().value.let { it.titleComplete to it.descriptionCompleted })
    }

    @Test
    fun onlyTheQueryLeftAloneFor750msIsSearched() {
        val viewModel = CustomFeedViewModel.Factory.create(CustomFeedViewModel::class.java)
        // Each query follows the last by 100 ms, well inside the 750 ms quiet period, so only tech
        // should reach the server.
        listOf("t", "te", "tech").forEach { viewModel.setSearchQuery(it); Thread.sleep(100) }
        waitFor("the search") { viewModel.getUiEventsFlow().value == CreateFeedState.DoneState }
        // Takes the first query parameter of every source search request; exactly one, q=tech, is
        // expected.
        assertEquals(listOf("q=tech"), server.requests.filter { "sourceSearch" in it }.map { it.substringAfter('?').substringBefore('&') })
        assertEquals(listOf("Technology", "Tech Weekly"), viewModel.getSearchResultsFlow().value.map { it.title })
        // A blank query must not be sent; a second of waiting is longer than the quiet period, so
        // a request would have shown up.
        viewModel.setSearchQuery("  ")
        Thread.sleep(1000)
        assertEquals(1, server.requests.count { "sourceSearch" in it })
    }

    @Test
    fun aSourceUncheckedInALongReviewStaysUncheckedWhenScrolledBackTo() {
        // Ten topic, source and user ids plus two magazines give enough rows that the review list
        // must scroll, and the two user ids give the profile count of 2.
        val ids = listOf("topic%2Ftechnology", "topic%2Ffood", "topic%2Ftravel", "topic%2Fscience", "topic%2Fvideos", "topic%2Flocalnews",
            "source%2Fcitydesk", "source%2Ftechweekly", "user%2F1002", "user%2F1003").map { "flipboard/$it" } + listOf("sid/mag-city/1002", "sid/mag-soup/1003")
        val created = createBoard(*ids.toTypedArray())
        open(Section(created.remoteid, "board", "Dinner", "flipboard", null, false))
        waitFor("the board's sources") { shown("Profiles\n2") }
        compose.onNodeWithText("Profiles\n2").performClick()
        waitFor("the review") { shown("Review Sources") }
        // Unchecks the first row before it is scrolled out of view.
        compose.onAllNodes(isToggleable())[0].performClick()
        compose.onNode(hasScrollToIndexAction()).performScrollToIndex(11)
        // Row 11 is the last of twelve; waiting until Technology is gone shows the first row
        // really left the screen.
        waitFor("the last row") { shown("Soup Club") && !shown("Technology") }
        compose.onNode(hasScrollToIndexAction()).performScrollToIndex(0)
        waitFor("the first row") { shown("Technology") }
        // The row rebuilt after scrolling back must still show the uncheck made before it left.
        compose.onAllNodes(isToggleable())[0].assertIsOff()
    }

    @Test
    fun aSourceTappedInANewSearchIsAdded() {
        open(null)
        compose.onAllNodesWithText("+")[0].performClick()
        waitFor("the search bar") { shown("Customize your Feed") }
        compose.onNode(hasSetTextAction()).performTextInput("tech")
        waitFor("search results") { shown("#TECHNOLOGY") }
        compose.onNodeWithText("#TECHNOLOGY").performClick()
        // Replacing the text starts a new search, and the tech pick made in the earlier results
        // must survive it.
        compose.onNode(hasSetTextAction()).performTextReplacement("food")
        waitFor("the new results") { shown("#FOOD") }
        compose.onNodeWithText("#FOOD").performClick()
        compose.onNodeWithText("Done").performClick()
        waitFor("both on the landing") { shown("Topics\n2") }
    }

    @Test
    fun aBoardThatFailsToSaveLeavesTheEditorOpen() {
        val created = createBoard("flipboard/topic%2Ftechnology", "flipboard/topic%2Ffood")
        val activity = open(Section(created.remoteid, "board", "Dinner", "flipboard", null, false))
        waitFor("the board's sources") { shown("Topics\n2") }
        compose.onAllNodes(hasSetTextAction())[1].performTextInput(" and more")
        // With the server stopped, the save call fails.
        server.stop()
        compose.onNodeWithText("Finish").performClick()
        // assertIsEnabled throws until Finish is enabled again, and waitFor's runCatching turns
        // that throw into false, so this waits for either closing or a re-enabled button.
        waitFor("the saving to end") { activity.isFinishing || compose.onNodeWithText("Finish").assertIsEnabled() != null }
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aRemovedSourceIsNoLongerSelected() {
        val viewModel = CustomFeedViewModel.Factory.create(CustomFeedViewModel::class.java)
        viewModel.setSearchQuery("e")
        waitFor("the search") { viewModel.getUiEventsFlow().value == CreateFeedState.DoneState }
        val results = viewModel.getSearchResultsFlow().value
        // Sources are added as the very objects in the results list, and the check reads their
        // selected flags, so removing must clear the flag on that same object.
        results.filter { it.title == "Technology" || it.title == "Travel" }.forEach(viewModel::addFeedSource)
        viewModel.removeFeedSource(results.single { it.title == "Technology" })
        assertEquals(listOf("Travel"), results.filter { it.selected }.map { it.title })
    }

    @Test
    fun aBoardSourceTurnedOffAndOnInTheSearchStaysOnTheBoard() {
        val created = createBoard("flipboard/topic%2Ftechnology", "flipboard/topic%2Ffood")
        val activity = open(Section(created.remoteid, "board", "Dinner", "flipboard", null, false))
        waitFor("the board's sources") { shown("Topics\n2") }
        compose.onAllNodesWithText("+")[0].performClick()
        waitFor("the search bar") { shown("Customize your Feed") }
        compose.onNode(hasSetTextAction()).performTextInput("food")
        waitFor("search results") { shown("#FOOD") }
        // Two taps turn the food topic, already on the board, off and on again; the saved board
        // must still hold both sources in their order.
        repeat(2) { compose.onNodeWithText("#FOOD").performClick() }
        compose.onNodeWithText("Done").performClick()
        waitFor("the landing") { shown("Topics\n2") }
        compose.onNodeWithText("Finish").performClick()
        waitFor("the editor to close") { activity.isFinishing }
        assertEquals(listOf("Technology", "Food"), board(created.remoteid).subsections.map { it.title })
    }

    @Test
    fun theLegacyFlowRefusesTheSectionEditor() {
        // commit() writes synchronously, so the flow choice is in place before home opens.
        PreferencesProvider.getPreferences().edit().putString("pref_key_bagboard_flow", BagboardFlow.LEGACY_BAGBOARD_FLOW.name).commit()
        val home = openHome()
        // In the legacy flow, opening the section editor must throw instead of showing the screen.
        assertThrows(RuntimeException::class.java) { BagboardNavigator.openSectionEditor(home, Section("flipboard/topic%2Ffood", "topic", "Food", "flipboard", null, false), "test") }
    }
}
