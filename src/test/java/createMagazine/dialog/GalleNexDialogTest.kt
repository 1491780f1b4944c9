/*
 * Shows the create-magazine dialog in a bare FragmentActivity under Robolectric, against a local
 * test server. One test checks that saving is blocked until a title is typed, that the dialog
 * reports the new magazine id through its result listener with request code 1338, and that the
 * server and the local user both know the magazine. The other test checks that a typed title
 * survives activity recreation and that the creation event is logged only once.
 */
package createMagazine.dialog

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.fragment.app.FragmentActivity
import flipboard.service.FlipboardManager
import flipboard.toolbox.usage.UsageEvent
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

@RunWith(RobolectricTestRunner::class)
class GalleNexDialogTest {
    @get:Rule val compose = composeRule()
    @get:Rule val flap = FlapServerRule()
    private val server get() = flap.server

    @Before
    fun startServer() {
        // A signed-in uid 1001 owns the created magazine, and the test later looks its magazines
        // up on the server.
        FlipboardManager.instance.user.setUserData("1001", emptyList(), emptyList(), emptyList(), emptyList())
    }

    @Test
    fun emptyTitleCannotBeSavedAndANamedMagazineIsCreated() {
        val results = mutableListOf<Intent?>()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Only results with code 1338 are collected, so any other callback is ignored.
        GalleNexDialog.newInstance(false, "flip", 1338, activityResultListener = { code, _, data -> if (code == 1338) results += data })
            .show(activity.supportFragmentManager, "gallenex")
        // Relies on the save button being the second clickable node in the dialog.
        val save = compose.onAllNodes(hasClickAction())[1]
        save.assertIsNotEnabled()
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("Winter Soups")
        save.assertIsEnabled().performClick()
        // Idles the main looper on every poll, for up to 10 seconds, until the listener has run.
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); results.isNotEmpty() }
        val id = results.single()!!.getStringExtra("magazine_id")!!
        // blockingFirst waits for the server's magazine list, and exactly one entry must have the
        // returned id.
        assertEquals("Winter Soups", FlipboardManager.instance.api.getMagazines("1001").blockingFirst().magazines!!.single { it.remoteid == id }.title)
        assertTrue(FlipboardManager.instance.user.magazines.any { it.remoteid == id })
    }

    @Test
    fun aTypedTitleOutlivesARotation() {
        // Records the current count first, so events sent by earlier tests are not counted.
        val logged = UsageEvent.sent.size
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        GalleNexDialog.newInstance(false, "flip", 1338).show(controller.get().supportFragmentManager, "gallenex")
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("Winter Soups")
        controller.recreate()
        compose.onAllNodes(hasSetTextAction())[0].assertTextEquals("Winter Soups")
        // The recreated dialog does not log a second create_magazine event.
        assertEquals(1, UsageEvent.sent.drop(logged).count { it.data["type"] == "create_magazine" })
    }
}
