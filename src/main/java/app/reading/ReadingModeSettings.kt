/*
 * Stores the choice between scrolling and flipping as one boolean under a fixed preference key.
 * The value is read fresh on every call, so a change takes effect at once.
 */
package app.reading

import androidx.core.content.edit
import flipboard.service.PreferencesProvider

/** Whether items are read by scrolling instead of flipping (flip is the default). */
object ReadingModeSettings {
    private const val KEY = "pref_key_reading_mode_scroll"

    fun isScrollEnabled(): Boolean = PreferencesProvider.getPreferences().getBoolean(KEY, false)

    fun setScrollEnabled(enabled: Boolean) {
        // The KTX edit block uses apply unless commit is requested, so reads see the new value
        // right away while the write to disk happens later.
        PreferencesProvider.getPreferences().edit { putBoolean(KEY, enabled) }
    }
}
