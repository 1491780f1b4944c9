/*
 * Rollout switches stored as boolean preferences.
 */
package features

import flipboard.service.PreferencesProvider

/** Switches for features still being rolled out; each is off unless its setting turns it on. */
object FeatureFlags {
    class Feature(private val key: String) {
        /**
         * Read on every call, so a changed setting applies without a restart; an absent key reads
         * false.
         */
        fun isEnabled() = PreferencesProvider.getPreferences().getBoolean(key, false)
    }

    val magazineBellNotifications = Feature("feature_magazine_bell_notifications")
    val notificationSettings = Feature("feature_notification_settings")
}
