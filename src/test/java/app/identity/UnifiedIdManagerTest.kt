/*
 * Checks that the unified-ID manager normalises the user's email, pushes its hashes to the ID
 * service and clears them again. It covers a user set directly, a user who signs in on the login
 * screen, and a user loaded at start. Both classes run under Robolectric with FlapServerRule; the
 * second passes a user id to that rule.
 */
package app.identity

import android.app.Application
import android.os.Looper
import android.view.ViewGroup
import android.widget.EditText
import flipboard.activities.AccountLoginActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import androidx.test.core.app.ApplicationProvider
import app.misc.md5
import app.misc.sha1
import app.misc.sha256
import com.inmobi.unifiedId.InMobiUnifiedIdService
import flipboard.service.FlipboardManager
import flipboard.service.UserService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.FlapServerRule

@RunWith(RobolectricTestRunner::class)
class UnifiedIdManagerTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @get:Rule val flap = FlapServerRule()

    @Test
    fun gmailDotsAndPlusSuffixAreDroppedOtherAddressesOnlyLowercased() {
        // Whitespace is trimmed and the address lower-cased; on the gmail domain, dots and the
        // +suffix of the local part are dropped as well.
        assertEquals("johndoe@gmail.com", UnifiedIdManager.normalizeEmail(" John.Doe+news@Gmail.com "))
        // Other domains keep their dots and plus parts and are only lower-cased.
        assertEquals("a.b+x@example.com", UnifiedIdManager.normalizeEmail("A.B+x@Example.com"))
    }

    @Test
    fun signedInEmailIsPushedAsHashesAndTheIdsAreCachedUntilCleared() {
        // The email goes in mixed case with a dot, so each expected hash below is of the lowered,
        // dotless form.
        FlipboardManager.instance.user.setUserData("1001", listOf(UserService("flipboard", email = "Sam.Writer@gmail.com")), emptyList(), emptyList(), emptyList())
        UnifiedIdManager.init(app)
        val hashes = InMobiUnifiedIdService.pushed!!.emailId!!
        assertEquals(listOf("samwriter@gmail.com".md5(), "samwriter@gmail.com".sha1(), "samwriter@gmail.com".sha256()), listOf(hashes.md5, hashes.sha1, hashes.sha256))
        // The string for Flint is the service domain, a comma, then the SHA-256 hash; it becomes
        // null once cleared.
        assertEquals("inmobi.com,${"samwriter@gmail.com".sha256()}", UnifiedIdManager.unifiedIdsStringForFlint)
        UnifiedIdManager.clearUnifiedIds()
        assertNull(UnifiedIdManager.unifiedIdsStringForFlint)
        assertNull(InMobiUnifiedIdService.pushed)
    }

    @Test
    fun signingInPushesTheAccountsEmail() {
        val login = Robolectric.buildActivity(AccountLoginActivity::class.java).setup().get()
        val form = (login.window.decorView.touchables.first { it is EditText } as EditText).apply { setText("sam") }.parent as ViewGroup
        form.getChildAt(form.indexOfChild(form.touchables.first { it is EditText }) + 1).performClick()
        // Polls up to 300 times, 10 ms apart, draining the main looper until sign-in finishes the
        // activity.
        repeat(300) { if (!login.isFinishing) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        assertEquals("sam@local.test".sha256(), InMobiUnifiedIdService.pushed!!.emailId!!.sha256)
    }
}

@RunWith(RobolectricTestRunner::class)
class UnifiedIdAtStartTest {
    @get:Rule val flap = FlapServerRule("1001")

    @Test
    fun theSignedInUsersEmailIsPushedOnceTheStartLoadedTheUser() {
        // Nothing signs in here, so the push must come from the start-up path once it has loaded
        // the user the rule named.
        assertEquals("reader@local.test".sha256(), InMobiUnifiedIdService.pushed!!.emailId!!.sha256)
    }
}
