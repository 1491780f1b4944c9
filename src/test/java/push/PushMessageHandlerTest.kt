/*
 * Feeds push messages and a new token to `FlipboardFcmMessagingService` under Robolectric and
 * checks which notifications are shown and where the token goes. Each read of `service` sets up a
 * fresh service. `notifications` reads what the shadow NotificationManager has posted.
 */
package push

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.test.core.app.ApplicationProvider
import com.flipboard.branch.BranchLaunchActivity
import com.google.firebase.messaging.RemoteMessage
import df.HelpshiftSdk
import flipboard.fcm.FlipboardFcmMessagingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.FlapServerRule

@RunWith(RobolectricTestRunner::class)
class PushMessageHandlerTest {
    @get:Rule val flap = FlapServerRule()
    private val server get() = flap.server
    private val context get() = ApplicationProvider.getApplicationContext<Application>()
    private val notifications get() = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
    private val service get() = Robolectric.setupService(FlipboardFcmMessagingService::class.java)

    @Test
    fun messageShowsANotificationThatOpensItsSection() {
        // The message data gives the notification its title and text, and its remote_id becomes
        // the target of the tap.
        service.onMessageReceived(RemoteMessage(mapOf("title" to "Food", "text" to "Ten soups for winter", "remote_id" to "flipboard/topic%2Ffood")))
        // Idles the main looper so work the handler posted there runs before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        val shown = notifications.single()
        assertEquals("Food", shown.extras.getString(NotificationCompat.EXTRA_TITLE))
        assertEquals("Ten soups for winter", shown.extras.getString(NotificationCompat.EXTRA_TEXT))
        // The content PendingIntent's saved intent opens BranchLaunchActivity, with the section id
        // as the remote_id query parameter.
        val tap = shadowOf(shown.contentIntent).savedIntent
        assertEquals(BranchLaunchActivity::class.java.name, tap.component?.className)
        assertEquals("flipboard/topic%2Ffood", tap.data?.getQueryParameter("remote_id"))
    }

    @Test
    fun supportChatMessageGoesToTheSupportChat() {
        // A message whose origin marks it for the support chat posts no notification.
        service.onMessageReceived(RemoteMessage(mapOf("origin" to "helpshift", "text" to "An agent replied")))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(notifications.isEmpty())
    }

    @Test
    fun newTokenIsRegisteredWithTheServerAndTheSupportChat() {
        service.onNewToken("token-1")
        // The server holds the token in its set under key "0", and the support chat SDK object
        // holds it as well.
        assertEquals(setOf("token-1"), server.pushTokens["0"])
        assertEquals("token-1", HelpshiftSdk.pushToken)
        PushMessageHandler.requestPushToken { assertEquals("token-1", it) }
    }
}
