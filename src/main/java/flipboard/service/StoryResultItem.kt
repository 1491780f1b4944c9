/*
 * Writes the chosen language, locale and edition to the settings file under separate keys, and
 * builds the edition list from a string-array resource, flagging the stored edition as current.
 * The edition key is the one ContentGuide.edition reads; the setters do not post on the bus
 * themselves.
 */
package flipboard.service

import androidx.core.content.edit
import flipboard.app.R
import flipboard.model.ConfigEdition
import flipboard.toolbox.EventBus

/** The content edition: the editions offered, the chosen one, and the bus that announces a change. */
object StoryResultItem {
    private const val KEY_LANGUAGE = "pref_key_content_language"
    private const val KEY_LOCALE = "pref_key_content_locale"
    private const val KEY_EDITION = "pref_key_current_edition"
    private val eventBus = EventBus<Any>()

    val editionSource = EditionSource()

    fun getEventBus() = eventBus

    fun setLanguage(language: String?) = put(KEY_LANGUAGE, language)

    fun setLocale(locale: String?) = put(KEY_LOCALE, locale)

    fun setCurrentEdition(edition: ConfigEdition) = put(KEY_EDITION, edition.locale)

    /**
     * The edit extension applies in the background; a null value removes the key.
     */
    private fun put(key: String, value: String?) = PreferencesProvider.getPreferences().edit { putString(key, value) }

    /** The editions of the app config ("locale|language|name" entries); the stored one is flagged current. */
    class EditionSource {
        fun getEditions(): List<ConfigEdition> {
            val context = FlipboardManager.instance.appContext
            val current = PreferencesProvider.getPreferences().getString(KEY_EDITION, null)
            return context.resources.getStringArray(R.array.settings_editions).map {
                // Each entry needs three '|'-separated parts; e.g. "de_DE|de|Deutsch" gives locale
                // de_DE, language de and name Deutsch, and an entry with fewer parts throws.
                val (locale, language, name) = it.split('|')
                ConfigEdition(name, language, locale, locale == current)
            }
        }
    }
}
