/*
 * Shows a short toast confirming the pin every time this receiver gets a broadcast; the intent's
 * contents are never read.
 */
package flipboard.widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.Toast
import flipboard.app.R

/** Told by the launcher once the user has pinned the widget. */
class FlipboardWidgetPinBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        Toast.makeText(context, R.string.settings_widget_pinned, Toast.LENGTH_SHORT).show()
    }
}
