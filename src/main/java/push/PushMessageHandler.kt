/*
 * handleMessage lets the support chat helper claim the data first, needs a text entry, then posts
 * a notification whose tap sends a deep link built from the remaining entries. updateToken saves
 * each new token before registering it. requestPushToken only reads that saved copy, so it reports
 * null until updateToken has run once.
 */
package push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import app.misc.HelpshiftHelper
import app.resources.IdRes
import app.util.PendingIntentFlags
import com.flipboard.branch.BranchLaunchActivity
import flipboard.service.FlipboardManager
import flipboard.service.PreferencesProvider

/**
 * Handles what the messaging service receives: a message becomes a notification (title, text) whose
 * tap opens the deep-link entry with the message's other data (e.g. remote_id); the token is
 * registered with the server and the support chat.
 */
object PushMessageHandler {
    private const val CHANNEL_ID = "push_messages"
    private const val TOKEN_KEY = "push_token"

    fun handleMessage(context: Context, data: Map<String, String>) {
        if (HelpshiftHelper.handlePushData(data)) return
        val text = data["text"] ?: return
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist from API 26; creating the same id again adds no second channel, so
            // this can run for every message.
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT))
        }
        val link = Uri.parse("flipboard://link").buildUpon()
        data.filterKeys { it != "title" && it != "text" }.forEach { (k, v) -> link.appendQueryParameter(k, v) }
        val tap = Intent(context, BranchLaunchActivity::class.java).setData(link.build()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(IdRes.drawableHelpshiftPush)
            .setContentTitle(data["title"])
            .setContentText(text)
            .setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(context, data.hashCode(), tap, PendingIntentFlags.withMutability(PendingIntent.FLAG_UPDATE_CURRENT, false)))
            .build()
        // The data's hash is both the request code and the notification id, so an identical
        // message replaces its earlier notification.
        manager.notify(data.hashCode(), notification)
    }

    fun updateToken(token: String) {
        PreferencesProvider.getPreferences().edit().putString(TOKEN_KEY, token).apply()
        // Success and error are both ignored; the token was already saved above.
        FlipboardManager.instance.api.registerNotification(token).subscribe({}, {})
        HelpshiftHelper.registerPushToken(token)
    }

    /** Hands over the last token received, or null while there is none yet. */
    fun requestPushToken(callback: (String?) -> Unit) = callback(PreferencesProvider.getPreferences().getString(TOKEN_KEY, null))
}
