/*
 * RemoteMessage here has only data, with no notification or sender.
 */
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

/** Stand-in for Firebase Cloud Messaging's service: the host delivers a message or a new token by calling it. */
abstract class FirebaseMessagingService : Service() {
    open fun onMessageReceived(remoteMessage: RemoteMessage) {}

    open fun onNewToken(token: String) {}

    override fun onBind(intent: Intent?): IBinder? = null
}

/** Stand-in for Firebase's RemoteMessage: the message's data payload. */
class RemoteMessage(val data: Map<String, String>)
