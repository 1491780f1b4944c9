/*
 * Backs a nullable String property with a SharedPreferences entry, reading and writing the entry
 * on every access.
 */
package app.util

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A String property kept in [preferences] under [key]; setting null removes it. */
fun stringPreference(preferences: SharedPreferences, key: String) = object : ReadWriteProperty<Any?, String?> {
    // A missing key reads as null.
    override fun getValue(thisRef: Any?, property: KProperty<*>): String? = preferences.getString(key, null)

    // Commits with apply(), which writes to disk in the background without blocking the caller.
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String?) =
        preferences.edit().apply { if (value == null) remove(key) else putString(key, value) }.apply()
}
