/*
 * Runs the deep-link launch activity under Robolectric against a local test server from
 * FlapServerRule and checks where each link leads. Each test builds the launch activity with an
 * ACTION_VIEW intent, asserts it finishes, and then inspects the activity it started. The first
 * test also drives the started section screen until its stories appear. The last test shares a
 * profile, takes the link out of the share chooser and launches it again, so it covers both making
 * a link and opening one.
 */
package com.flipboard.branch

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import flipboard.gui.board.ProfileActivity
import flipboard.gui.section.SectionActivity
import flipboard.service.FlipboardManager
import flipboard.service.UserService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.FlapServerRule

@RunWith(RobolectricTestRunner::class)
class BranchLaunchTest {
    @get:Rule val flap = FlapServerRule()
    private val server get() = flap.server
    private val context get() = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Walks the view tree depth first and collects the text of every TextView, so a test can look
     * for a headline without knowing the layout.
     */
    private fun View.texts(): List<String> = listOfNotNull((this as? TextView)?.text?.toString()) +
        ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).texts() } } ?: emptyList())

    private fun launch(link: Uri): BranchLaunchActivity =
        Robolectric.buildActivity(BranchLaunchActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup().get()

    @Test
    fun linkWithARemoteIdOpensThatSection() {
        // appendQueryParameter encodes the value, so its '/' becomes %2F and the literal %2F
        // becomes %252F, which is the form the assertion below expects.
        val link = Uri.parse("flipboard://link").buildUpon().appendQueryParameter("remote_id", "flipboard/topic%2Ffood")
            .appendQueryParameter("section_title", "Food").build()
        val activity = launch(link)
        assertTrue(activity.isFinishing)
        assertEquals("remote_id=flipboard%2Ftopic%252Ffood&section_title=Food", DeepLinkHelper.getParams())
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(SectionActivity::class.java.name, opened.component?.className)
        val section = Robolectric.buildActivity(SectionActivity::class.java, opened).setup().get()
        // Polls up to 100 times. Each round idles the main looper and then sleeps 50 ms, which
        // gives the network-backed stories about five seconds to render.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if ("Ten soups for winter" in section.window.decorView.texts()) return
            Thread.sleep(50)
        }
        error("the section's stories did not show: ${section.window.decorView.texts()}")
    }

    @Test
    fun linkWithoutParametersOpensNoSection() {
        val activity = launch(Uri.parse("flipboard://link"))
        assertTrue(activity.isFinishing)
        val opened = shadowOf(activity).nextStartedActivity
        // Passes both when nothing was started and when something other than a section screen was
        // started.
        assertTrue(opened == null || opened.component?.className != SectionActivity::class.java.name)
        assertNull(BranchLaunchActivity.provider(context).getStoredProperties(context))
    }

    @Test
    fun sharingAProfileSendsALinkThatOpensItAgain() {
        // A signed-in user with uid 1001 is needed for the profile screen to have a profile to
        // share.
        FlipboardManager.instance.user.setUserData("1001", listOf(UserService("flipboard", "1001", "reader", "Robin Reader")), emptyList(), emptyList(), emptyList())
        val profile = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        profile.findViewById<View>(flipboard.app.R.id.header_share_profile_button).performClick()
        var chooser: Intent? = null
        // The share runs asynchronously, so this polls up to 100 rounds, idling and sleeping 10 ms
        // each, until the chooser intent is started.
        repeat(100) { if (chooser == null) { shadowOf(Looper.getMainLooper()).idle(); chooser = shadowOf(profile).nextStartedActivity; Thread.sleep(10) } }
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT. Its EXTRA_TEXT carries
        // the link that is replayed below.
        val invite = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND to "Robin Reader", invite.action to invite.getStringExtra(Intent.EXTRA_SUBJECT))
        val activity = launch(Uri.parse(invite.getStringExtra(Intent.EXTRA_TEXT)))
        // Uid 1001 should round-trip into the stored remote id as user%2F1001.
        assertEquals("flipboard/user%2F1001", BranchLaunchActivity.provider(context).getStoredProperties(context)?.remoteId)
        assertEquals(SectionActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
