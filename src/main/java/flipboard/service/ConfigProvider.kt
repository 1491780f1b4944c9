/*
 * Holds the server config in one volatile reference: readers take the current ConfigSettings from
 * getConfig, and load swaps in a freshly parsed object instead of changing fields in place, so a
 * reader never sees a half-filled config. ContentGuide picks the content edition from the settings
 * file.
 */
package flipboard.service

import com.google.gson.Gson
import flipboard.model.ConfigService
import flipboard.model.FlipboardTvContentGroup
import java.util.Locale

/** The app's settings from the server's config file (config.json); the defaults stand until it is loaded. */
class ConfigSettings {
    var maxStateRestoreAgeSeconds = 1800L
    var playerAutoPlayCountDownSeconds = 5L
    var disableInMobiUnifiedId = false
    var disableUserCommsApi = false
    var enableSourcesShoppingCart = false
    var defaultMagazineImageURLString: String? = null
    var flipboardTvLocalRemoteId: String? = null
    var flipboardTvHomeContents: List<FlipboardTvContentGroup> = emptyList()
    var flipboardTvHomeContentsNoSub: List<FlipboardTvContentGroup> = emptyList()
    var flipboardTVMaxItemsToShow = 10
    var services: List<ConfigService> = emptyList()
    var firstLaunch: launch.LaunchStore.FirstLaunchConfig? = null
}

object ConfigProvider {
    @Volatile
    private var config = ConfigSettings()

    @JvmStatic
    fun getConfig() = config

    /** Loads config.json from the server; a failed load keeps the config there is. */
    fun load() {
        val locale = Locale.getDefault()
        // execute runs the request synchronously, so load must be called off the main thread; a
        // null body returns early and leaves the old config in place.
        val body = FlipboardManager.instance.api.getStaticFile("config.json", null, null, locale.language, locale.toString()).execute().body() ?: return
        // Gson builds the object through its no-argument constructor, so keys missing from the
        // JSON keep the defaults declared above.
        config = Gson().fromJson(body.charStream(), ConfigSettings::class.java)
    }
}

/** The content guide's edition: the chosen edition's locale, else the device's. */
object ContentGuide {
    /**
     * Reads the key that StoryResultItem.setCurrentEdition writes; e.g. with no edition chosen on
     * a French-Canada device this is "fr_CA".
     */
    val edition: String
        get() = PreferencesProvider.getPreferences().getString("pref_key_current_edition", null) ?: Locale.getDefault().toString()
}
