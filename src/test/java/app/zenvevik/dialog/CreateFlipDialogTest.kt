package app.zenvevik.dialog

import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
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
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.FlapServerRule
import testing.all

@RunWith(RobolectricTestRunner::class)
class CreateFlipDialogTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val flap = FlapServerRule()

    @Test
    fun theCoversNewFlipOpensTheCameraOnAFileOfTheAppsProvider() {
        FlipboardManager.instance.user.setUserData("1001", listOf(UserService("flipboard", "1001", name = "Robin")), emptyList(), emptyList(), listOf(Magazine("sid/mag-city/1002", "City Life")))
        val section = FlipboardManager.instance.user.findOrCreateSection("sid/mag-city/1002", "magazine", "City Life", null, null, false)
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val activity = Robolectric.buildActivity(SectionActivity::class.java, SectionActivity.intent(context, section, "test")).setup().get()
        val list = activity.page.view.all().filterIsInstance<RecyclerView>().first()
        var cover: SectionCoverView? = null
        repeat(100) { if (cover == null) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); list.measure(1080 or (1 shl 30), 20000 or (1 shl 30)); list.layout(0, 0, 1080, 20000); cover = list.all().filterIsInstance<SectionCoverView>().firstOrNull() } }
        cover!!.findViewById<View>(ResourceIds.coverCreateFlipButton).performClick()
        compose.onAllNodes(hasClickAction() and hasAnyAncestor(hasAnyDescendant(hasText("Add a caption…"))))[5].performClick()
        val camera = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        assertEquals("flipboard.app.fileprovider", camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.authority)
    }
}
