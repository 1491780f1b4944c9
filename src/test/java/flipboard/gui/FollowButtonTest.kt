/*
 * Checks that tapping the follow button adds its section to the user's followed sections just
 * once, even when it is tapped twice, and that the label moves from "Follow" to "Following".
 */
package flipboard.gui

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import flipboard.service.FlipboardManager
import flipboard.service.Section
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.FlapServerRule

@RunWith(RobolectricTestRunner::class)
class FollowButtonTest {
    @get:Rule val flap = FlapServerRule()

    @Test
    fun tappingFollowsTheSectionOnce() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        FlipboardManager.instance.user.setUserData("1001", emptyList(), emptyList(), emptyList(), emptyList())
        val section = Section("sid/cities", "magazine", "Cities", "flipboard", null, false)
        // The button needs its section and a from value set before it is tapped; from is passed as
        // the source of the follow.
        val button = FollowButton(app).apply { this.section = section; from = "section_item" }
        assertEquals("Follow", button.text.toString())
        button.performClick()
        // The second tap tests that repeated taps do not add a duplicate section.
        button.performClick()
        assertTrue(section.isFollowing())
        // Counts by remote id, so a second copy of the section would show up as 2.
        assertEquals(1, FlipboardManager.instance.user.sections.count { it.remoteId == "sid/cities" })
        assertEquals("Following", button.text.toString())
    }
}
