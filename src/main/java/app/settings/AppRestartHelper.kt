/*
 * Restarts the app by scheduling a relaunch of LaunchActivity through AlarmManager and then
 * killing the current process, and offers an error dialog whose positive button triggers that
 * restart.
 */
package app.settings

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Process
import androidx.core.content.ContextCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.misc.setUpperTitle
import app.resources.ResourceIds2
import app.util.PendingIntentFlags
import flipboard.activities.LaunchActivity

object AppRestartHelper {

    fun restartApp(context: Context) {
        val restartIntent = Intent(context, LaunchActivity::class.java).apply {
            // CLEAR_TASK combined with NEW_TASK makes the relaunch start in a fresh task with any
            // old activities gone.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        }
        val pendingIntent = PendingIntent.getActivity(context, 0, restartIntent,
            PendingIntentFlags.withMutability(PendingIntent.FLAG_CANCEL_CURRENT, false))
        // The alarm fires 100 ms after now on the wall clock; if no AlarmManager is returned,
        // nothing is scheduled but the process is still killed.
        ContextCompat.getSystemService(context, AlarmManager::class.java)
            ?.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent)
        (context as? Activity)?.moveTaskToBack(true)
        Process.killProcess(Process.myPid())
    }

    fun showErrorDialog(context: Context, title: String, message: String? = null) {
        MaterialAlertDialogBuilder(context)
            .apply { setUpperTitle(title) }
            .setMessage(message ?: context.getString(ResourceIds2.defaultErrorMessage))
            .setPositiveButton("Close App") { _, _ ->
                restartApp(context)
            }
            .setNegativeButton(ResourceIds2.dismissButton, null)
            .show()
    }
}
