/*
 * Stores a boolean setting; apply() writes asynchronously and reports no failure.
 */
package common

import flipboard.service.PreferencesProvider

object AppPrefs {
    fun putBoolean(key: String, value: Boolean) = PreferencesProvider.getPreferences().edit().putBoolean(key, value).apply()
}
