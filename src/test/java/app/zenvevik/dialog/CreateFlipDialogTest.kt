/*
 * Opens a magazine's section page for a set-up user and polls the page list until its cover view
 * is built. It then taps the cover's create-flip button to open the composer. The composer's
 * buttons are found as clickable nodes under an ancestor that also holds the caption hint, and are
 * picked by index within that set. One test checks the camera intent, and the other attaches a
 * picked image and removes it again.
 */
package app.zenvevik.dialog

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.resources.ResourceIds
import cover.SectionCoverView
import flipboard.gui.section.SectionActivity
import flipboard.model.Magazine
import flipboard.service.FlipboardManager
import flipboard.service.UserService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import testing.composeRule
import testing.FlapServerRule
import testing.all

@RunWith(RobolectricTestRunner::class)
class CreateFlipDialogTest {
    @get:Rule val compose = composeRule()
    @get:Rule val flap = FlapServerRule()

    /** The magazine page's activity, with the cover's new-flip dialog open. */
    private fun openNewFlip(): SectionActivity {
        // User 1001 is given one service and the magazine sid/mag-city/1002, and the section
        // opened below is looked up or created for that same id.
        FlipboardManager.instance.user.setUserData("1001", listOf(UserService("flipboard", "1001", name = "Robin")), emptyList(), emptyList(), listOf(Magazine("sid/mag-city/1002", "City Life")))
        val section = FlipboardManager.instance.user.findOrCreateSection("sid/mag-city/1002", "magazine", "City Life", null, null, false)
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val activity = Robolectric.buildActivity(SectionActivity::class.java, SectionActivity.intent(context, section, "test")).setup().get()
        val list = activity.page.view.all().filterIsInstance<RecyclerView>().first()
        var cover: SectionCoverView? = null
        // Up to 100 tries at 50 ms each. Every try idles the main looper so loading can finish,
        // then measures the list at 1080 by 20000 pixels in MeasureSpec.EXACTLY mode (the 1 shl 30
        // bit) and lays it out so the cover row gets bound. It stops once a cover is found.
        repeat(100) { if (cover == null) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); list.measure(1080 or (1 shl 30), 20000 or (1 shl 30)); list.layout(0, 0, 1080, 20000); cover = list.all().filterIsInstance<SectionCoverView>().firstOrNull() } }
        cover!!.findViewById<View>(ResourceIds.coverCreateFlipButton).performClick()
        return activity
    }

    /**
     * Clickable nodes sitting under some ancestor that contains the caption placeholder, that is,
     * the open dialog's buttons; indexes follow semantics tree order.
     */
    private fun buttons() = compose.onAllNodes(hasClickAction() and hasAnyAncestor(hasAnyDescendant(hasText("Add a caption…"))))

    @Test
    fun theCoversNewFlipOpensTheCameraOnAFileOfTheAppsProvider() {
        val activity = openNewFlip()
        // Index 5 in that order is expected to be the camera button.
        buttons()[5].performClick()
        val camera = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        // The output Uri must carry the app's FileProvider authority, so the camera app writes
        // into a file the app's provider grants.
        assertEquals("flipboard.app.fileprovider", camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.authority)
    }

    @Test
    fun anAttachedImageHasACloseButtonThatClearsIt() {
        val activity = openNewFlip()
        // The node ids before anything is attached, so a button that appears later can be told
        // apart.
        val shown = buttons().fetchSemanticsNodes().map { it.id }
        // The gallery button is matched by its saved id rather than by index, because attaching
        // adds a close button that can shift indexes.
        val gallery = compose.onNode(SemanticsMatcher("the gallery button") { it.id == shown[4] })
        gallery.performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult
        val image = File(activity.cacheDir, "picked.jpg").apply { writeBytes(ByteArray(64)) }
        // Hands back a 64-byte file in the cache as the picked image, as if the picker had
        // returned OK.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        // While an image is attached the gallery button is disabled; polling for up to 5 seconds
        // lets the attachment load.
        compose.waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); runCatching { gallery.assertIsNotEnabled() }.isSuccess }
        // The close button is the clickable node whose id was not there before, and indexOfFirst
        // gives -1 if none appeared.
        val close = buttons().fetchSemanticsNodes().indexOfFirst { it.id !in shown }
        assertTrue("no close button", close >= 0)
        buttons()[close].performClick()
        gallery.assertIsEnabled()
    }
}
