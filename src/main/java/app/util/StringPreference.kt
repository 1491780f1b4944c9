package app.util

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A String property stored under [key] in [prefs]; setting null removes it. */
fun stringPreference(prefs: SharedPreferences, key: String) = object : ReadWriteProperty<Any?, String?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): String? = prefs.getString(key, null)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String?) {
        prefs.edit().putString(key, value).apply()
    }
}
