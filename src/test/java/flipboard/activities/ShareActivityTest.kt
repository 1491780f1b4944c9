/*
 * Drives the share screen end to end against the test server and checks the outcome in the
 * magazine feeds the server returns. Each test builds the activity from a send intent carrying
 * text, a link or a file stream, then works the picker through Compose nodes or the older
 * bottom-sheet views. Most tests then wait until the activity is finishing, which marks that the
 * flip was posted, and only then read the magazine's feed back over HTTP. Cases with no usable
 * link, or a file that may not be read, must close the screen at once without a flip.
 */
package flipboard.activities

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import flipboard.model.FeedItem
import flipboard.service.FlipboardManager
import flipboard.service.PreferencesProvider
import flipboard.service.Section
import java.io.File
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testing.composeRule
import testing.FlapServerRule
import testing.all

@RunWith(RobolectricTestRunner::class)
class ShareActivityTest {
    /**
     * Compose test rule from the shared testing helpers; the share picker's magazine list, caption
     * field and Flip button are found through it.
     */
    @get:Rule val compose = composeRule()
    /**
     * Starts the test server for each test; its recorded requests and feeds are read after each
     * flip.
     */
    @get:Rule val flap = FlapServerRule()
    private val server get() = flap.server

    @Before
    fun startServer() {
        // Signs user 1001 in with empty lists before each test, so every request and feed path
        // below uses that user id.
        FlipboardManager.instance.user.setUserData("1001", emptyList(), emptyList(), emptyList(), emptyList())
    }

    /**
     * Builds and fully sets up the activity with a plain-text send intent; setup runs through
     * create, start and resume before returning the instance.
     */
    private fun share(text: String) = Robolectric.buildActivity(ShareActivity::class.java, Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, text)).setup().get()

    /**
     * Sends a file instead of text: the MIME type picks how the stream is read, an image upload
     * for image/jpeg or a text scan for text/plain.
     */
    private fun shareStream(uri: Uri, type: String) = Robolectric.buildActivity(ShareActivity::class.java, Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_STREAM, uri)).setup().get()

    /**
     * Fetches a magazine's feed straight from the server for user 1001 and returns the raw body,
     * so assertions can search it for captions and URLs.
     */
    private fun feedOf(magazine: String) = OkHttpClient().newCall(Request.Builder().url(server.baseUrl + "v1/users/updateFeed/1001?sections=$magazine").build()).execute().body!!.string()

    private val context get() = ApplicationProvider.getApplicationContext<android.content.Context>()

    /**
     * Polls up to 100 times, sleeping 100 ms and letting Compose settle each time, until the
     * server has logged a request starting with the given method and path. That allows about 10 s,
     * and once it matches the later rounds do nothing.
     */
    private fun waitForRequest(start: String) = repeat(100) { if (server.requests.none { it.startsWith(start) }) { Thread.sleep(100); compose.waitForIdle() } }

    /** The flip is sent and the dialog closed with the screen: nothing is left open for the next test. */
    private fun waitForFlip(activity: ShareActivity) = repeat(100) { if (!activity.isFinishing) { Thread.sleep(100); compose.waitForIdle() } }

    /**
     * Waits up to 10 s for at least one node showing the text. The magazine list fills in
     * asynchronously after launch, so clicking before this would find no node.
     */
    private fun waitForText(text: String) = compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun sharedLinkIsFlippedWithItsCaptionIntoThePickedMagazine() {
        // The link sits inside other words; the screen must pull the URL out of the shared text.
        val activity = share("Look at these http://127.0.0.1/a/soups")
        waitForText("CITY LIFE")
        // The picker shows magazine titles in capitals, so "City Life" is matched as "CITY LIFE"
        // here.
        compose.onNodeWithText("CITY LIFE").performClick()
        compose.onNodeWithTag("flip_caption").performTextInput("Good for winter")
        compose.onNodeWithText("Flip").performClick()
        waitForFlip(activity)
        // The feed is passed as the assertion message, so a failure prints what the server
        // actually holds.
        val feed = OkHttpClient().newCall(Request.Builder().url(server.baseUrl + "v1/users/updateFeed/1001?sections=sid/mag-city/1002").build()).execute().body!!.string()
        assertTrue(feed, feed.contains("Good for winter") && feed.contains("http://127.0.0.1/a/soups"))
    }

    @Test
    fun aMagazineMadeInTheFlipFlowGetsTheFlip() {
        val activity = share("Look at these http://127.0.0.1/a/soups")
        waitForText("NEW MAGAZINE")
        compose.onNodeWithText("NEW MAGAZINE").performClick()
        // "Make private" appears only once the create-magazine form is showing, so it gates typing
        // the title.
        waitForText("Make private")
        compose.onNode(hasSetTextAction() and hasText("Magazine title")).performTextInput("Winter Soups")
        // Picks the second clickable node whose ancestor also holds the "Make private" text. The
        // test depends on the order of those clickables inside that form.
        compose.onAllNodes(hasClickAction() and hasAnyAncestor(hasAnyDescendant(hasText("Make private"))))[1].performClick()
        waitForFlip(activity)
        // single fails if the server holds none or more than one magazine titled "Winter Soups",
        // so the magazine must have been created exactly once before its remote id is used.
        val id = FlipboardManager.instance.api.getMagazines("1001").blockingFirst().magazines!!.single { it.title == "Winter Soups" }.remoteid
        assertTrue(feedOf(id).contains("http://127.0.0.1/a/soups"))
    }

    @Test
    fun withTheSheetSwitchOnTheLinkIsFlippedFromTheMagazineSheet() {
        // commit writes the flag synchronously, so the activity built below already sees the sheet
        // switch on.
        PreferencesProvider.getPreferences().edit().putBoolean("pref_key_zenvevik", true).commit()
        // Loads the contributor magazines from the server into the user, so the bottom sheet has
        // rows to list without a further fetch.
        FlipboardManager.instance.user.setMagazines(emptyList(), FlipboardManager.instance.api.getContributorMagazines("1001").blockingFirst().magazines!!)
        val activity = share("Look at http://127.0.0.1/a/bread")
        // Runs the main-looper tasks queued by setup so the bottom sheet has inflated its rows
        // before they are searched.
        shadowOf(Looper.getMainLooper()).idle()
        // The sheet is a plain view tree, so the row is found by its TextView in title case,
        // unlike the capitalised Compose list.
        val row = activity.bottomSheetLayout.all().filterIsInstance<TextView>().first { it.text == "City Life" }
        (row.parent as View).performClick()
        // Polls up to 100 times at 50 ms, idling the main looper each round, until the compose
        // POST for user 1001 appears. The feed is only read after that.
        repeat(100) { if (server.requests.none { it.startsWith("POST /v1/social/compose/1001") }) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() } }
        assertTrue(feedOf("sid/mag-city/1002").contains("http://127.0.0.1/a/bread"))
    }

    @Test
    fun aSectionItemWhoseLinkIsOnlyOnTheFlippedItemClosesTheScreen() {
        // Builds the section locally instead of loading it, so its single item can be set up by
        // hand below.
        val city = Section("sid/mag-city/1002", "magazine", "City Life", "flipboard", null, false)
        FlipboardManager.instance.user.setUserData("1001", emptyList(), listOf(city), emptyList(), emptyList())
        // The item is an activity wrapper whose link exists only on the item it refers to. The
        // share screen must look through refersTo to find the match.
        city.setItems(listOf(FeedItem().apply { type = "activity"; refersTo = FeedItem().apply { sourceURL = "http://127.0.0.1/a/soups" } }))
        val intent = Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "http://127.0.0.1/a/soups").putExtra("extra_section_id", city.remoteId)
        // The activity is finishing straight after setup, with no picker step, because the shared
        // link matches an item of the section named in the intent.
        assertTrue(Robolectric.buildActivity(ShareActivity::class.java, intent).setup().get().isFinishing)
    }

    @Test
    fun textWithoutLinkCannotBeShared() {
        val activity = share("just some words")
        assertTrue(activity.isFinishing)
        // A non-empty toast shows the user was told why nothing was shared.
        assertTrue(ShadowToast.getTextOfLatestToast().isNotEmpty())
    }

    @Test
    fun sharedImageIsUploadedAndFlipped() {
        // A 1234-byte file placed under cacheDir/flip_images, so FileProvider can hand out a
        // content URI for it with the authority below.
        val photo = File(context.cacheDir, "flip_images/photo.jpg").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(1234)) }
        val activity = shareStream(FileProvider.getUriForFile(context, "flipboard.app.fileprovider", photo), "image/jpeg")
        waitForText("CITY LIFE")
        compose.onNodeWithText("CITY LIFE").performClick()
        // Tapping the magazine starts the image upload; Flip is only pressed once the upload
        // request has reached the server.
        waitForRequest("POST /v1/flipboard/uploadImage/1001")
        // Waits for the upload progress text to go away, which marks the upload as finished,
        // before tapping Flip.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Uploading Image ...").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("Flip").performClick()
        waitForFlip(activity)
        // The 1234 in the expected URL prefix is the byte count written above. The feed is fetched
        // twice: once for the failure message and once for the check.
        assertTrue(feedOf("sid/mag-city/1002"), feedOf("sid/mag-city/1002").contains(server.baseUrl + "img/1234-"))
    }

    @Test
    fun sharedTextFileIsFlippedByTheLinkInIt() {
        // A file URI rather than a content URI; the link is found by reading the file's text.
        val file = File.createTempFile("note", ".txt").apply { writeText("Read this: http://127.0.0.1/a/bread\n"); deleteOnExit() }
        val activity = shareStream(Uri.fromFile(file), "text/plain")
        waitForText("CITY LIFE")
        compose.onNodeWithText("CITY LIFE").performClick()
        compose.onNodeWithText("Flip").performClick()
        waitForFlip(activity)
        assertTrue(feedOf("sid/mag-city/1002").contains("http://127.0.0.1/a/bread"))
    }

    @Test
    fun onlyTheFirst10000CharactersOfATextFileAreRead() {
        // 10,000 characters of padding, then a space, put the link after character 10,000. Since
        // only the first 10,000 are read, no link is found and the screen closes at once.
        val file = File.createTempFile("long", ".txt").apply { writeText("x".repeat(10_000) + " http://127.0.0.1/a/late"); deleteOnExit() }
        assertTrue(shareStream(Uri.fromFile(file), "text/plain").isFinishing)
    }

    @Test
    fun filesOfTheAppItselfAreNotShared() {
        // The file sits in the app's private files directory and does hold a link, so the screen
        // closing proves the file was refused for where it lives, not for lacking a link.
        val private = File(context.filesDir, "secret.txt").apply { writeText("http://127.0.0.1/a/secret") }
        val activity = shareStream(Uri.fromFile(private), "text/plain")
        assertTrue(activity.isFinishing)
    }
}
