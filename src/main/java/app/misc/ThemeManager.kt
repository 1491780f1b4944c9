/*
 * Saves the chosen day/night mode in shared preferences and applies it app-wide through
 * AppCompatDelegate. setMode saves first and then applies. applyMode re-reads the saved choice, so
 * calling it on its own restores the last mode.
 */
package app.misc

import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.edit
import app.resources.ResourceIds2
import flipboard.service.PreferencesProvider

// A class that encapsulates all logic related to UI theme
object ThemeManager {
    /**
     * SYSTEM follows the device setting. It is also the default only on Android 10 (Q) and later;
     * older versions default to LIGHT.
     */
    enum class Mode(val displayNameResId: Int, val mode: Int, val requiresApi29: Boolean) {
        SYSTEM(ResourceIds2.themeModeSystem, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, true),
        LIGHT(ResourceIds2.themeModeLight, AppCompatDelegate.MODE_NIGHT_NO, false),
        DARK(ResourceIds2.themeModeDark, AppCompatDelegate.MODE_NIGHT_YES, false),
    }

    fun applyMode() {
        AppCompatDelegate.setDefaultNightMode(currentMode.mode)
    }

    fun setMode(value: Mode) {
        val sharedPrefs = PreferencesProvider.getPreferences()
        sharedPrefs.edit {
            putInt("pref_key_day_night_mode", value.ordinal)
        }
        applyMode()
    }

    val currentMode: Mode get() {
        val defaultMode =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                Mode.SYSTEM
            else
                Mode.LIGHT

        val sharedPrefs = PreferencesProvider.getPreferences()
        // The stored value is the enum ordinal, so reordering Mode changes the meaning of choices
        // already saved.
        val currentModeIndex = sharedPrefs.getInt("pref_key_day_night_mode", defaultMode.ordinal)
        return Mode.entries[currentModeIndex]
    }
}
