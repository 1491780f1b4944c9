/*
 * Exercises the instance connect screen and the instance checks of `MastodonRepository` and
 * `PixelfedRepository` against the local FlapServer. `enterInstance` builds
 * `MastodonConnectActivity`, answers the first question and types a host with the Compose clock
 * under manual control. `continueAndWait` then taps Continue, hands the clock back and waits until
 * the view model stops loading. The controller is kept in a field so `stop` can tear the activity
 * down after each test. The last test calls the repositories and the view model directly,
 * including after the server is stopped.
 */
package mastodon.connect

import android.os.Looper
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import api.ApiError
import api.ApiResult
import app.feed.item.ServiceType
import com.flipboard.external.MeldeTorInstanceSelectorViewModel
import flipboard.activities.AccountLoginActivity
import flipboard.service.PreferencesProvider
import mastodon.MastodonRepository
import meldetor.InstanceError
import meldetor.PixelfedRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import testing.composeRule
import testing.FlapServerRule

@RunWith(RobolectricTestRunner::class)
class MastodonConnectTest {
    @get:Rule val compose = composeRule()
    @get:Rule val flap = FlapServerRule()
    private val server get() = flap.server

    /**
     * Set by `enterInstance`; it stays null in tests that never build the activity, and then
     * `stop` does nothing.
     */
    private var controller: ActivityController<MastodonConnectActivity>? = null

    @After
    fun stop() {
        controller?.pause()?.stop()?.destroy()
    }

    private fun baseUrl(url: String) = PreferencesProvider.getPreferences().edit().putString("pref_key_flap_base_url_override", url).commit()

    /** Opens the connect screen, answers "Yep!" and enters [host] as the instance. */
    private fun enterInstance(host: String): MastodonConnectActivity {
        val activity = Robolectric.buildActivity(MastodonConnectActivity::class.java).also { controller = it }.setup().get()
        compose.onNodeWithText("Yep!").performClick()
        compose.mainClock.autoAdvance = false // the focused field's cursor blinks for ever
        // Advances the paused clock one second so the tap's effects are composed before typing.
        compose.mainClock.advanceTimeBy(1000)
        // An empty host leaves the field untouched, for the blank-input test.
        if (host.isNotEmpty()) type(host)
        return activity
    }

    private fun type(text: String) {
        compose.onNodeWithText("Instance Name").performTextInput(text)
        compose.mainClock.advanceTimeBy(1000)
    }

    private fun continueAndWait(activity: MastodonConnectActivity) {
        compose.onNodeWithText("Continue").performClick()
        // Turned back on so the clock runs while the check is in progress.
        compose.mainClock.autoAdvance = true
        // Checks for up to 5000 ms, idling the main looper at each check, until the view model
        // reports loading has ended.
        compose.waitUntil(5000) { shadowOf(Looper.getMainLooper()).idle(); !activity.viewModelState().isLoading }
        compose.waitForIdle()
    }

    /**
     * ViewModelProvider with the activity as owner returns the instance the screen already holds,
     * so this state is the screen's state.
     */
    private fun MastodonConnectActivity.viewModelState() =
        (androidx.lifecycle.ViewModelProvider(this)[MeldeTorInstanceSelectorViewModel::class.java]).getState()

    @Test
    fun knownInstanceGoesOnToSignIn() {
        val activity = enterInstance("mastodon.local.test")
        continueAndWait(activity)
        // A known host leads to the login activity, and the server saw the instance lookup for
        // that exact host.
        assertEquals(AccountLoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(server.requests.contains("GET /api/v1/instance?host=mastodon.local.test"))
    }

    @Test
    fun unknownInstanceShowsTheNoInstancePopupUntilDismissed() {
        val activity = enterInstance("nowhere.test")
        continueAndWait(activity)
        compose.onNodeWithText("We are unable to login to this instance", substring = true).assertExists()
        compose.onNodeWithText("OK").performClick()
        compose.onNodeWithText("We are unable to login to this instance", substring = true).assertDoesNotExist()
        // Dismissing the popup starts nothing.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun blankInstanceIsRefused() {
        enterInstance("")
        compose.onNodeWithText("Continue").assertIsNotEnabled()
        // Whitespace alone counts as blank too.
        type("   ")
        compose.onNodeWithText("Continue").assertIsNotEnabled()
    }

    @Test
    fun instanceChecksAnswerFromTheServerAndReportAnUnreachableOne() {
        assertTrue(PixelfedRepository().verifyInstance("pixelfed.local.test") is ApiResult.Success)
        // An unknown host comes back as a failure carrying the server's 404.
        assertEquals(404, (MastodonRepository().verifyInstance("nowhere.test") as ApiResult.Failure).code)
        server.stop()
        // With the server stopped, the same lookup fails with a network error instead of an HTTP
        // code.
        assertTrue((MastodonRepository().verifyInstance("mastodon.local.test") as ApiResult.Failure).error is ApiError.Network)
        val viewModel = MeldeTorInstanceSelectorViewModel(MastodonRepository(), PixelfedRepository())
        viewModel.verifyHost(ServiceType.mastodon.name, "mastodon.local.test") { }
        compose.waitUntil(5000) { shadowOf(Looper.getMainLooper()).idle(); !viewModel.getState().isLoading }
        // The view model maps the network failure to CONNECTION, and `clearError` sets it back to
        // NONE.
        assertEquals(InstanceError.CONNECTION, viewModel.getState().error)
        viewModel.clearError()
        assertEquals(InstanceError.NONE, viewModel.getState().error)
    }
}
