/*
 * Covers the support chat and crash reports. It checks what user data the chat SDK receives for a
 * guest and for a signed-in user, that the settings entry opens chat, and that a crash report
 * carries the additional-info attachment. signIn stores one user with an id, email and name. Each
 * test reads the effects through static fields of the SDK, the sent usage events and
 * CrashReporting.
 */
package app.misc

import android.app.Activity
import app.crash.CrashReporting
import androidx.preference.PreferenceFragmentCompat
import df.HelpshiftSdk
import flipboard.preference.FLPreferenceActivity
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import flipboard.service.FlipboardManager
import flipboard.service.UserService
import flipboard.toolbox.usage.UsageEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.FlapServerRule

@RunWith(RobolectricTestRunner::class)
class SupportAndCrashReportTest {
    @get:Rule val flap = FlapServerRule()

    private fun signIn() = FlipboardManager.instance.user.setUserData("1001", listOf(UserService("flipboard", email = "sam@example.com", name = "Sam")), emptyList(), emptyList(), emptyList())

    @Test
    fun chatSendsTheSignedInUserAndAGuestNone() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        HelpshiftHelper.openHelpshiftChat(activity, "settings")
        // Before signIn the map is empty: a guest sends no keys at all.
        assertTrue(HelpshiftSdk.userInfo.isEmpty())
        signIn()
        HelpshiftHelper.openHelpshiftChat(activity, "settings")
        // After signIn the same call passes id, email and name under these keys. It also logs an
        // open_helpshift_chat event whose nav_from is the source the caller gave.
        assertEquals(mapOf("userId" to "1001", "userEmail" to "sam@example.com", "userName" to "Sam"), HelpshiftSdk.userInfo)
        assertEquals("settings", UsageEvent.sent.last { it.action == UsageEvent.EventAction.open_helpshift_chat }.data["nav_from"])
    }

    @Test
    fun settingsOpenTheSupportChat() {
        signIn()
        val settings = Robolectric.buildActivity(FLPreferenceActivity::class.java).setup().get()
        // Drains the main looper so the preference fragment is attached before the test looks it
        // up.
        ShadowLooper.idleMainLooper()
        val screen = (settings.supportFragmentManager.findFragmentById(android.R.id.content) as PreferenceFragmentCompat).preferenceScreen
        (0 until screen.preferenceCount).map { screen.getPreference(it) }.single { it.title == "Help and feedback" }.performClick()
        // Even though the toast says chat is unavailable, the user's email has already been handed
        // to the SDK.
        assertEquals("Support chat is not available in this build", ShadowToast.getTextOfLatestToast())
        assertEquals("sam@example.com", HelpshiftSdk.userInfo["userEmail"])
    }

    @Test
    fun crashReportAttachesTheAdditionalInfo() {
        signIn()
        // The crash SDK the program installs at start asks the provider the manifest names.
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), RuntimeException("boom"))
        val attachment = CrashReporting.lastAttachments.single()
        assertEquals("additional_info.txt", attachment.fileName)
        // The text must start with the header and app version and end with the signed-in user's
        // id. content is also the failure message, so a mismatch prints the whole text.
        assertTrue(attachment.content, attachment.content.startsWith("Additional Info: \n\nappVersion: ") && attachment.content.endsWith("\n\nuserInfo: 1001"))
    }
}
