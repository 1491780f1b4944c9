/*
 * Draws every instance of the medium widget with the same layout, and a tap on its title opens the
 * launch activity.
 */
package flipboard.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import app.util.PendingIntentFlags
import flipboard.activities.LaunchActivity
import flipboard.app.R

/** The medium home-screen widget: a tile that opens the app. */
class FlipboardWidgetMedium : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // With request code 0 and FLAG_UPDATE_CURRENT, every update reuses one pending intent for
        // the same launch intent.
        val open = PendingIntent.getActivity(context, 0, Intent(context, LaunchActivity::class.java),
            PendingIntentFlags.withMutability(PendingIntent.FLAG_UPDATE_CURRENT, false))
        val views = RemoteViews(context.packageName, R.layout.settings_widget_medium).apply {
            setOnClickPendingIntent(R.id.settings_widget_title, open)
        }
        // One RemoteViews is sent for all the widget ids at once.
        appWidgetManager.updateAppWidget(appWidgetIds, views)
    }
}
