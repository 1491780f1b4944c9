/*
 * Stores the widget's update interval as milliseconds in the app preferences and reads it back as
 * one of the UpdateInterval entries.
 */
package flipboard.widget

import android.content.SharedPreferences
import androidx.core.content.edit
import flipboard.app.R
import flipboard.service.PreferencesProvider

/** The home-screen widget's settings. */
class FlipboardWidgetManager {
    companion object {
        private const val KEY_UPDATE_INTERVAL = "pref_key_widget_update_interval_millis"

        fun getPreferences(): SharedPreferences = PreferencesProvider.getPreferences()

        fun getUpdateInterval(): UpdateInterval {
            val millis = getPreferences().getLong(KEY_UPDATE_INTERVAL, UpdateInterval.NEVER.millis)
            // A missing key reads as NEVER through NEVER's default of 0, and so does a stored
            // value that matches no entry, such as two hours in milliseconds.
            return UpdateInterval.entries.firstOrNull { it.millis == millis } ?: UpdateInterval.NEVER
        }

        fun setUpdateInterval(interval: UpdateInterval) {
            getPreferences().edit { putLong(KEY_UPDATE_INTERVAL, interval.millis) }
        }

        /** How often the widget refreshes its stories; NEVER stores 0. */
        enum class UpdateInterval(val displayNameResId: Int, val millis: Long) {
            NEVER(R.string.settings_widget_update_never, 0L),
            /**
             * Values are in milliseconds: hourly is 60 * 60 * 1000 = 3,600,000.
             */
            HOURLY(R.string.settings_widget_update_hourly, 60 * 60 * 1000L),
            EVERY_SIX_HOURS(R.string.settings_widget_update_six_hours, 6 * 60 * 60 * 1000L),
            DAILY(R.string.settings_widget_update_daily, 24 * 60 * 60 * 1000L),
        }
    }
}
