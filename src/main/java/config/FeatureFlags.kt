/*
 * Exposes one features.FeatureFlags switch through a single shared instance.
 */
package config

/** The feature switches as the magazine info dialog reads them. */
class FeatureFlags private constructor() {
    fun isNotificationSettingsEnabled() = features.FeatureFlags.notificationSettings.isEnabled()

    companion object {
        val instance = FeatureFlags()
    }
}
