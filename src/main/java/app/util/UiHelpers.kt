package app.util

import android.content.Context
import android.content.SharedPreferences
import android.view.View
import android.view.inputmethod.InputMethodManager
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

fun hideKeyboard(context: Context, view: View) {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
}

/** A String property kept in [preferences] under [key]; setting null removes it. */
fun stringPreference(preferences: SharedPreferences, key: String) = object : ReadWriteProperty<Any?, String?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): String? = preferences.getString(key, null)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String?) =
        preferences.edit().apply { if (value == null) remove(key) else putString(key, value) }.apply()
}
