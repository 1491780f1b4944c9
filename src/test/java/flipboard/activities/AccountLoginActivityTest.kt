/*
 * Drives the account sign-in activity under Robolectric against a local test server. Each test
 * launches sign-in from a host activity, fills the form through its view positions and idles the
 * looper until the activity finishes. It then hands the login's result code back to the host by
 * hand, which triggers the LoginResult callback. The tests cover reporting success, the home
 * screen's section list after sign-in, and requireLogin both when signed out (and backing out) and
 * when already signed in.
 */
package flipboard.activities

import android.app.Activity
import android.content.Intent
import testing.waitFor
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import flipboard.service.FlipboardManager
import login.LoginResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.openHome
import testing.titles
import testing.FlapServerRule

@RunWith(RobolectricTestRunner::class)
class AccountLoginActivityTest {
    @get:Rule val flap = FlapServerRule()
    private val server get() = flap.server

    @Test
    fun signingInReportsSuccessToTheCaller() {
        val host = Robolectric.buildActivity(FlipboardLocalTvActivity::class.java).setup().get()
        var result: LoginResult? = null
        AccountLoginActivity.launch(host, "profile", requestCode = 1234) { result = it }
        // The launch is only recorded, and nothing runs until the sign-in activity is built from
        // the recorded intent.
        val started = shadowOf(host).nextStartedActivityForResult
        val login = signIn(started.intent)
        assertEquals("1001", FlipboardManager.instance.user.uid)
        assertTrue(server.requests.any { it.startsWith("POST /v1/flipboard/login/") })
        // The callback has not fired yet, because it runs only when the host receives the activity
        // result.
        assertNull(result)
        // Passes the login activity's own result code to the host, which is what delivers the
        // LoginResult.
        shadowOf(host).receiveResult(started.intent, shadowOf(login).resultCode, null)
        assertEquals(true, result?.isSuccessful)
    }

    /** Opens the sign-in screen of [intent] and signs the seed user "reader" in. */
    private fun signIn(intent: Intent): AccountLoginActivity {
        val login = Robolectric.buildActivity(AccountLoginActivity::class.java, intent).setup().get()
        // The form is the first child of the bottom sheet. The username field is at position 0 and
        // the submit button at position 1, so a layout change breaks this lookup.
        val form = (login.bottomSheetLayout.getChildAt(0) as LinearLayout)
        (form.getChildAt(0) as EditText).setText("reader")
        (form.getChildAt(1) as Button).performClick()
        // Polls with a 10-second deadline and advances the looper clock by 50 ms each round, until
        // the login activity finishes.
        val end = System.currentTimeMillis() + 10_000
        while (!login.isFinishing && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        return login
    }

    @Test
    fun afterSigningInTheHomeShowsTheUsersSections() {
        val home = openHome()
        // takeIf yields null until the titles equal the signed-out list, which keeps waitFor going
        // until then.
        waitFor { titles(home).takeIf { it == listOf("Cover Stories", "Top Videos", "Local News", "Create a board") } }
        AccountLoginActivity.launch(home, "profile") {}
        signIn(shadowOf(home).nextStartedActivityForResult.intent)
        // After sign-in, the middle sections switch to the user's own: Technology and Food.
        waitFor { titles(home).takeIf { it == listOf("Cover Stories", "Technology", "Food", "Create a board") } }
    }

    @Test
    fun requireLoginRunsAtOnceWhenSignedInAndBackingOutFails() {
        val host = Robolectric.buildActivity(FlipboardLocalTvActivity::class.java).setup().get()
        var result: LoginResult? = null
        // No user is signed in here, so requireLogin starts the sign-in screen. Cancelling it
        // reports a failed result.
        AccountLoginActivity.requireLogin(host, "flip_compose", LoginOptions("Sign in to flip")) { result = it }
        val started = shadowOf(host).nextStartedActivityForResult
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        assertEquals(false, result?.isSuccessful)

        // With uid 1001 signed in, requireLogin reports success at once and starts no activity.
        FlipboardManager.instance.user.setUserData("1001", emptyList(), emptyList(), emptyList(), emptyList())
        result = null
        AccountLoginActivity.requireLogin(host, "flip_compose", LoginOptions(null)) { result = it }
        assertEquals(true, result?.isSuccessful)
        assertNull(shadowOf(host).nextStartedActivityForResult)
    }
}
