/*
 * Every call asks the application for the same named private file; the platform keeps one instance
 * per name, so all callers share edits.
 */
package flipboard.service

import android.content.Context
import android.content.SharedPreferences
import app.identity.BaseApplication

/** The app's settings file, "flipboard_settings" (the one FlipboardApplication reads the locale override from). */
object PreferencesProvider {
    @JvmStatic
    fun getPreferences(): SharedPreferences =
        BaseApplication.instance.getSharedPreferences("flipboard_settings", Context.MODE_PRIVATE)
}
