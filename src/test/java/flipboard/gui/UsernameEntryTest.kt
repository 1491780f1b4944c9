/*
 * Tests username entry on the account update screen against the test server. The current user's
 * name is "reader". A typed name is checked locally for format and length, then, after a debounce,
 * on the server. The field's error or helper text reports the result, and the save button is only
 * enabled for an available name. The helper type waits out the checking state and returns the
 * final message. The tests also confirm which requests reached the server and that saving stores
 * the name there.
 */
package flipboard.gui

import android.widget.Button
import flipboard.activities.UpdateAccountActivity
import flipboard.app.R
import flipboard.service.FlipboardManager
import flipboard.service.UserService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import testing.FlapServerRule

@RunWith(RobolectricTestRunner::class)
class UsernameEntryTest {
    @get:Rule val flap = FlapServerRule()
    private val server get() = flap.server

    @Before
    fun start() {
        // The screen name "reader" is what the current-name check compares against.
        FlipboardManager.instance.user.setUserData("1001", listOf(UserService("flipboard", screenname = "reader")), emptyList(), emptyList(), emptyList())
    }

    private fun UsernameTextInput.type(text: String): String? {
        editText!!.setText(text)
        // The availability check runs after the 500 ms debounce, on the io thread.
        repeat(40) {
            // Polls 40 times at 50 ms, about 2 s, running main-looper work each round, which is
            // long enough for the 500 ms debounce and the server reply.
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
            // Returns as soon as neither the error nor the helper text shows the checking message;
            // an error takes priority over helper text.
            if (error?.toString() != context.getString(res.Strings.username_checking) && helperText?.toString() != context.getString(res.Strings.username_checking)) return (error ?: helperText)?.toString()
        }
        // If checking never ends within the polls, the last message seen is returned, so the
        // assertion shows what was on screen.
        return (error ?: helperText)?.toString()
    }

    @Test
    fun typedNamesAreCheckedOnTheServer() {
        val activity = Robolectric.buildActivity(UpdateAccountActivity::class.java).setup().get()
        val input = activity.findViewById<UsernameTextInput>(R.id.search_username_input)
        val save = activity.findViewById<Button>(R.id.search_save_button)
        assertEquals("This username is taken", input.type("curator"))
        // The save button stays disabled for a taken name.
        assertFalse(save.isEnabled)
        assertEquals("Use only letters, numbers and underscores", input.type("new name"))
        assertEquals("This username is available", input.type("new_name"))
        assertTrue(save.isEnabled)
        assertTrue(server.requests.any { it.startsWith("GET /v1/flipboard/checkUsername/1001?username=new_name") })
        // The name with a space is refused locally: no request with the encoded space reached the
        // server.
        assertFalse(server.requests.any { it.contains("username=new%20name") })
        save.performClick()
        // Saving closes the screen once the server accepts the new name; polls up to 2 s for that.
        repeat(40) { if (!activity.isFinishing) { Thread.sleep(50); ShadowLooper.idleMainLooper() } }
        assertTrue(activity.isFinishing)
        // The server's stored user record now holds the new username.
        assertEquals("new_name", server.users["1001"]!!.get("username").asString)
    }

    @Test
    fun theUsernameFieldMadeInCodeChecksATypedNameOnTheServer() {
        // Builds the field in code with the activity as its context, not from a layout.
        val field = UsernameEditText(Robolectric.buildActivity(UpdateAccountActivity::class.java).setup().get())
        field.setText("new_name")
        // isValid turns true only once the server reports the name as available.
        repeat(40) { if (!field.isValid) { Thread.sleep(50); ShadowLooper.idleMainLooper() } }
        assertEquals("This username is available", field.helperText)
        field.setText("curator")
        // Waits while the field shows its checking text, then reads the server's answer.
        repeat(40) { if (field.helperText == "Checking availability…") { Thread.sleep(50); ShadowLooper.idleMainLooper() } }
        assertEquals("This username is taken", field.helperText)
    }

    @Test
    fun lengthRulesAndTheCurrentName() {
        val input = Robolectric.buildActivity(UpdateAccountActivity::class.java).setup().get().findViewById<UsernameTextInput>(R.id.search_username_input)
        // Two characters is too short and 16 too long; neither needs the server.
        assertEquals("This username is too short", input.type("ab"))
        assertEquals("This username is too long", input.type("a".repeat(16)))
        assertEquals("This is your current username", input.type("reader"))
        // An empty field gives the required message, not a length error.
        assertEquals("A username is required", input.type(""))
    }
}
