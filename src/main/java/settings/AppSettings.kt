/*
 * Each Switch reads its boolean preference on every isEnabled call, so a change shows at once; an
 * unset key means off.
 */
package settings

import flipboard.service.PreferencesProvider

/** Switches of the app kept in its preferences. */
object AppSettings {
    /** Flipping from a share uses the magazine sheet instead of the create-flip dialog. */
    val zenveVik = Switch("pref_key_zenvevik")

    class Switch(private val key: String) {
        fun isEnabled() = PreferencesProvider.getPreferences().getBoolean(key, false)
    }
}
