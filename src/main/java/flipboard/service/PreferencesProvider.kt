package flipboard.service

import android.content.Context
import android.content.SharedPreferences

/** The app's settings file, "flipboard_settings" (the one FlipboardApplication reads the locale override from). */
object PreferencesProvider {
    @JvmStatic
    fun getPreferences(): SharedPreferences =
        FlipboardManager.instance.appContext.getSharedPreferences("flipboard_settings", Context.MODE_PRIVATE)
}
