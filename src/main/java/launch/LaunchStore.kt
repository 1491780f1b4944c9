/*
 * Each getter reads one string from the app preferences and returns null when the key is absent,
 * and each clear removes one key. firstLaunchConfig comes from the current config instead.
 */
package launch

import flipboard.model.TocSection
import flipboard.service.ConfigProvider
import flipboard.service.PreferencesProvider

/** What the first launch starts from: the config's first-launch sections and the values a smart link left. */
object LaunchStore {
    class FirstLaunchConfig(val TopicPickerDefaultSections: List<TocSection>? = null)

    fun firstLaunchConfig(): FirstLaunchConfig? = ConfigProvider.getConfig().firstLaunch

    fun sectionId(): String? = get("smartlink_section_id")

    fun pageUrl(): String? = get("smartlink_page_url")

    fun referUrl(): String? = get("smartlink_refer_url")

    fun clearSectionId(value: String?) = clear("smartlink_section_id")

    fun clearPageUrl(value: String?) = clear("smartlink_page_url")

    fun clearReferUrl(value: String?) = clear("smartlink_refer_url")

    fun clearSectionInfo(value: String?) = clear("smartlink_section_info")

    private fun get(key: String) = PreferencesProvider.getPreferences().getString(key, null)

    /**
     * apply updates memory at once and writes to disk in the background, so a get right after this
     * sees the key gone.
     */
    private fun clear(key: String) = PreferencesProvider.getPreferences().edit().remove(key).apply()
}
