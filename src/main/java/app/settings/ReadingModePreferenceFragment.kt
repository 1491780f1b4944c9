/*
 * Shows Flip and Scroll as radio options and checks the one matching
 * ReadingModeSettings.isScrollEnabled(). On click it stores the choice and submits a usage event.
 * The companion property maps the stored setting to the same label resource without building the
 * fragment.
 */
package app.settings

import android.os.Bundle
import androidx.annotation.StringRes
import androidx.preference.CheckBoxPreference
import androidx.preference.PreferenceFragmentCompat
import app.reading.ReadingModeSettings
import app.resources.ResourceIds2
import flipboard.preference.RadioButtonPreference
import flipboard.toolbox.usage.UsageEvent

/**
 * Allow users to choose a preference for flip or scroll reading.
 */
class ReadingModePreferenceFragment : PreferenceFragmentCompat() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        val context = requireContext()

        val screen = preferenceManager.createPreferenceScreen(context)
        val currentMode = if (ReadingModeSettings.isScrollEnabled()) ReadingMode.Scroll else ReadingMode.Flip
        var selectedOption: CheckBoxPreference? = null

        ReadingMode.values().forEach { mode ->
            val option = RadioButtonPreference(context).apply {
                setTitle(mode.displayNameResId)
                isChecked = mode == currentMode
                if (isChecked) {
                    selectedOption = this
                }
                // Unlike the guard around unchecking, the setting write and the usage event run on
                // every click, including a click on the option that is already selected.
                setOnPreferenceClickListener {
                    if (selectedOption != this) {
                        selectedOption?.isChecked = false
                        selectedOption = this
                    }
                    val isScroll = mode == ReadingMode.Scroll
                    ReadingModeSettings.setScrollEnabled(isScroll)
                    // Choosing Scroll is reported as toggle_on and Flip as toggle_off, both tagged
                    // with the ngl_opt_in_settings type.
                    val usageEvent = UsageEvent.create(
                        if (isScroll) UsageEvent.EventAction.toggle_on else UsageEvent.EventAction.toggle_off,
                        UsageEvent.EventCategory.general
                    )
                    usageEvent.set(UsageEvent.CommonEventData.type, UsageEvent.EventDataType.ngl_opt_in_settings)
                    usageEvent.submit(true)
                    true
                }
                isIconSpaceReserved = false
            }
            screen.addPreference(option)
        }

        preferenceScreen = screen
    }

    /**
     * Declaration order sets the order of the options on screen: Flip first, then Scroll.
     */
    private enum class ReadingMode(@StringRes val displayNameResId: Int) {
        Flip(ResourceIds2.readingModeFlip),
        Scroll(ResourceIds2.readingModeScroll)
    }

    companion object {
        /**
         * Reads the setting on each access, so it reflects changes made after this class was
         * loaded.
         */
        val currentDisplayNameResId: Int
            get() = if (ReadingModeSettings.isScrollEnabled()) ReadingMode.Scroll.displayNameResId else ReadingMode.Flip.displayNameResId
    }
}
