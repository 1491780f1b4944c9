/*
 * Hosts the settings list in a preference fragment and swaps in a sub-screen when a setting names
 * a fragment. The list fragment builds its settings in code. Some route through
 * onPreferenceStartFragment to their own fragment, and others run a click action such as a dialog
 * or a chat. The theme, reading mode, locale and server summaries are refreshed on every resume
 * and after the server dialog closes.
 */
package flipboard.preference

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import app.identity.LocaleOverride
import app.misc.ThemeManager
import app.settings.AppRestartHelper
import app.settings.EditionPreferenceFragment
import app.settings.ReadingModePreferenceFragment
import app.settings.ThemePreferenceFragment
import app.settings.WidgetPreferenceFragment
import flipboard.app.R
import flipboard.service.FlapBaseUrlSettings

/** The settings screen: a list of settings, each opening its own screen or dialog. */
class FLPreferenceActivity : AppCompatActivity(), PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.settings_title)
        // Only on first creation; after recreation the fragment manager restores the shown screen,
        // and replacing it again would throw away a restored sub-screen.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, SettingsFragment()).commit()
        }
    }

    override fun onPreferenceStartFragment(caller: PreferenceFragmentCompat, pref: Preference): Boolean {
        // A setting without a fragment name returns false, so it is not handled here.
        val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, pref.fragment ?: return false)
        // Added to the back stack, so Back returns to the settings list.
        supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).addToBackStack(null).commit()
        return true
    }

    class SettingsFragment : PreferenceFragmentCompat() {
        /**
         * Kept so their summaries can be updated. They are assigned in onCreatePreferences before
         * onResume reads them.
         */
        private lateinit var theme: Preference
        private lateinit var readingMode: Preference
        private lateinit var locale: Preference
        private lateinit var server: Preference

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            val context = requireContext()
            val screen = preferenceManager.createPreferenceScreen(context)
            // Builds, configures and appends one setting. A fragment class makes the setting route
            // through onPreferenceStartFragment, and a click action returns true to mark the click
            // handled.
            fun add(titleRes: Int, fragment: Class<*>? = null, onClick: (() -> Unit)? = null) = Preference(context).apply {
                setTitle(titleRes)
                // No icons are used, so the empty icon gap is removed.
                isIconSpaceReserved = false
                this.fragment = fragment?.name
                onClick?.let { action -> setOnPreferenceClickListener { action(); true } }
                screen.addPreference(this)
            }
            theme = add(R.string.settings_theme, ThemePreferenceFragment::class.java)
            readingMode = add(R.string.settings_reading_mode, ReadingModePreferenceFragment::class.java)
            add(R.string.settings_edition, EditionPreferenceFragment::class.java)
            add(R.string.settings_widget, WidgetPreferenceFragment::class.java)
            // The locale is applied when the app starts, so a new one takes effect through a restart.
            locale = add(R.string.settings_locale) { LocaleOverride.showLocaleDialog(context) { AppRestartHelper.restartApp(context) } }
            // The client follows the base URL on its next call.
            server = add(R.string.settings_server) { FlapBaseUrlSettings.showOverrideDialog(context) { updateSummaries() } }
            // requireActivity is called at click time, when the fragment is attached.
            add(R.string.settings_help) { app.misc.HelpshiftHelper.openHelpshiftChat(requireActivity(), "settings") }
            add(R.string.settings_help_center) { app.misc.HelpshiftHelper.openHelpCenter(requireActivity()) }
            preferenceScreen = screen
        }

        override fun onResume() {
            super.onResume()
            // Sub-screens change these values, so coming back to the list shows the current ones.
            updateSummaries()
        }

        private fun updateSummaries() {
            // setSummary with an Int reads a string resource; the locale and server summaries show
            // plain strings.
            theme.setSummary(ThemeManager.currentMode.displayNameResId)
            readingMode.setSummary(ReadingModePreferenceFragment.currentDisplayNameResId)
            locale.summary = LocaleOverride.getCurrentLocale()
            server.summary = FlapBaseUrlSettings.getBaseUrl()
        }
    }

    companion object {
        fun launch(context: Context) {
            // Starts the settings screen with no extras.
            context.startActivity(Intent(context, FLPreferenceActivity::class.java))
        }
    }
}
