/*
 * Lists ThemeManager modes as radio options, skipping modes that need API 29 (Android 10) on older
 * devices, and applies a clicked mode through ThemeManager.setMode.
 */
package app.settings

import android.os.Build
import android.os.Bundle
import androidx.preference.CheckBoxPreference
import androidx.preference.PreferenceFragmentCompat
import app.misc.ThemeManager
import flipboard.preference.RadioButtonPreference

class ThemePreferenceFragment : PreferenceFragmentCompat() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        val context = requireContext()

        val screen = preferenceManager.createPreferenceScreen(context)
        val currentMode = ThemeManager.currentMode
        var selectedOption: CheckBoxPreference? = null

        ThemeManager.Mode.values().forEach { mode ->
            if (mode.requiresApi29 && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return@forEach
            val option = RadioButtonPreference(context).apply {
                setTitle(mode.displayNameResId)
                isChecked = mode == currentMode
                if (isChecked) {
                    selectedOption = this
                }
                setOnPreferenceClickListener {
                    if (selectedOption != this) {
                        selectedOption?.isChecked = false
                        selectedOption = this
                    }
                    // setMode is only called when the clicked mode differs from the live
                    // ThemeManager value, so clicking the current mode again changes nothing.
                    if (ThemeManager.currentMode != mode) {
                        ThemeManager.setMode(mode)
                    }
                    true
                }
                isIconSpaceReserved = false
            }
            screen.addPreference(option)
        }

        preferenceScreen = screen
    }
}
