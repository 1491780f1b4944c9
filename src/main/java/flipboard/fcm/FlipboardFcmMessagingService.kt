/*
 * Receives Firebase Cloud Messaging events and passes them to PushMessageHandler. Message data
 * payloads are handed over on the main thread, and new registration tokens are passed on directly.
 */
package flipboard.fcm

import android.os.Handler
import android.os.Looper
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import push.PushMessageHandler

class FlipboardFcmMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Handler(Looper.getMainLooper()).post {
            PushMessageHandler.handleMessage(this@FlipboardFcmMessagingService, remoteMessage.data)
        }
    }

    override fun onNewToken(token: String) {
        PushMessageHandler.updateToken(token)
    }
}
