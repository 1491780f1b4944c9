/*
 * Builds a radio-style list of editions from StoryResultItem.editionSource, with a system-default
 * entry put first, and checks the one currently flagged. Clicking a different entry moves the
 * check and flips the currentEdition flags. It then pushes the edition's language, locale and
 * edition into StoryResultItem, posts an EditionChangedEvent and finally tells the user object
 * that the edition changed.
 */
package app.settings

import android.os.Bundle
import androidx.preference.CheckBoxPreference
import androidx.preference.PreferenceFragmentCompat
import app.events.EditionChangedEvent
import app.resources.ResourceIds2
import flipboard.model.ConfigEdition
import flipboard.preference.RadioButtonPreference
import flipboard.service.FlipboardManager
import flipboard.service.StoryResultItem

/**
 * Allows users to select a new edition.
 */
class EditionPreferenceFragment : PreferenceFragmentCompat() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        val context = requireContext()

        val screen = preferenceManager.createPreferenceScreen(context)
        // The system entry is built here with a fixed sentinel for both language and locale, so it
        // is not part of the fetched edition list.
        val systemEdition = ConfigEdition().apply {
            displayName = context.getString(ResourceIds2.systemDefaultEditionName)
            language = "use_system_default"
            locale = "use_system_default"
        }
        val options = StoryResultItem.editionSource.getEditions().toMutableList().also {
            it.add(0, systemEdition)
        }
        // When no fetched edition has currentEdition set, the system entry is treated as current
        // and starts checked.
        var currentEdition = options.firstOrNull { it.currentEdition } ?: systemEdition
        var selectedOption: CheckBoxPreference? = null

        options.forEach { edition ->
            val option = RadioButtonPreference(context).apply {
                title = edition.displayName
                isChecked = edition == currentEdition
                isIconSpaceReserved = false
                if (isChecked) {
                    selectedOption = this
                }
                setOnPreferenceClickListener {
                    // Clicking the already selected entry does nothing; otherwise the old
                    // edition's flag is cleared before the new one is set, so only the chosen
                    // object carries it.
                    if (selectedOption != this) {
                        selectedOption?.isChecked = false
                        selectedOption = this
                        currentEdition.currentEdition = false
                        currentEdition = edition
                        edition.currentEdition = true

                        StoryResultItem.setLanguage(edition.language)
                        StoryResultItem.setLocale(currentEdition.locale)
                        StoryResultItem.setCurrentEdition(currentEdition)
                        StoryResultItem.getEventBus().post(EditionChangedEvent())

                        FlipboardManager.instance.user.onEditionChanged()
                    }
                    true
                }
            }
            screen.addPreference(option)
        }

        selectedOption?.let { scrollToPreference(it) }
        preferenceScreen = screen
    }
}
