/*
 * Swaps the checkbox widget for the settings radio-button layout at construction and filters
 * clicks, so only code that sets isChecked can clear it.
 */
package flipboard.preference

import android.content.Context
import androidx.preference.CheckBoxPreference
import flipboard.app.R

/** A checkbox preference shown as a radio button: clicking it checks it, never unchecks it. */
class RadioButtonPreference(context: Context) : CheckBoxPreference(context) {
    init {
        widgetLayoutResource = R.layout.settings_radio_button
    }

    override fun onClick() {
        // An already-checked preference ignores the click, so no change listener is called for it.
        if (!isChecked) super.onClick()
    }
}
