package flipboard.activities

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import flipboard.service.FlipboardManager
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import testing.FlapServerRule

@RunWith(RobolectricTestRunner::class)
class ShareActivityTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val flap = FlapServerRule()
    private val server get() = flap.server

    @Before
    fun startServer() {
        FlipboardManager.instance.user.setUserData("1001", emptyList(), emptyList(), emptyList(), emptyList())
    }

    private fun share(text: String) = Robolectric.buildActivity(ShareActivity::class.java, Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, text)).setup().get()

    private fun waitForText(text: String) = compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun sharedLinkIsFlippedWithItsCaptionIntoThePickedMagazine() {
        share("Look at these http://127.0.0.1/a/soups")
        waitForText("CITY LIFE")
        compose.onNodeWithText("CITY LIFE").performClick()
        compose.onNodeWithTag("flip_caption").performTextInput("Good for winter")
        compose.onNodeWithText("Flip").performClick()
        compose.waitUntil(10_000) { server.requests.any { it.startsWith("POST /v1/social/compose/1001") } }
        val feed = OkHttpClient().newCall(Request.Builder().url(server.baseUrl + "v1/users/updateFeed/1001?sections=sid/mag-city/1002").build()).execute().body!!.string()
        assertTrue(feed, feed.contains("Good for winter") && feed.contains("http://127.0.0.1/a/soups"))
    }

    @Test
    fun textWithoutLinkCannotBeShared() {
        val activity = share("just some words")
        assertTrue(activity.isFinishing)
        assertTrue(ShadowToast.getTextOfLatestToast().isNotEmpty())
    }
}
