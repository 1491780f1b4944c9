/*
 * Lets the user force the app's locale. The choice is stored as an underscore-joined string under
 * the "locale_override" preference, and applyLocaleOverride turns it into a Locale, makes it the
 * JVM default and returns a context built with it. applyLocaleOverride also records the device
 * locale, which getCurrentLocale falls back to when no override is stored. The picker dialog
 * offers a follow-system entry, the presets and a custom-entry item, and the custom text dialog
 * either stores its value or reopens the picker. onLocaleOverrideChanged fires only when the
 * stored value really changes, and contexts pick up the change only on the next
 * applyLocaleOverride call.
 */
package app.identity

import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import app.dialog.DialogBuilder
import app.misc.setUpperTitle
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.resources.StringIds
import app.util.nullIfBlank
import flipboard.service.PreferencesProvider
import java.util.Locale

object LocaleOverride {
    /**
     * Presets shown in the picker; "en_US_beta" parses to language "en" and country "US", since
     * readLocaleOverride keeps only the first two parts.
     */
    private val LOCALE_OVERRIDES = arrayOf(
            "en_US_beta",
            "en_US",
            "en_CA",
            "en_UK",
            "en_AU",
            "fr_FR",
            "de_DE",
            "es_ES",
            "it_IT",
            "nl_NL",
            "pt_BR",
            "pt_PT",
            "ja_JP",
            "ko_KR",
            "zh_TW",
            "zh_HK",
            "zh_CN")

    /**
     * Last captured device locale string, "en_US" until applyLocaleOverride saves one from a
     * context.
     */
    private var currentSystemLocale = Locale.US.toString()

    /**
     * Saves the context's locale first, reading the first entry of the locale list on API 24 and
     * up and the single locale field before that; passing false keeps the previously saved value.
     */
    @JvmStatic
    fun applyLocaleOverride(context: Context, sharedPreferences: SharedPreferences, saveSystemLocale: Boolean = true): Context {
        if (saveSystemLocale) {
            currentSystemLocale = if (Build.VERSION.SDK_INT >= 24) {
                context.resources.configuration.locales[0].toString()
            } else {
                context.resources.configuration.locale.toString()
            }
        }

        // With no stored override the incoming context is returned as is; otherwise the
        // configuration is copied so the original context's configuration is not changed, and
        // setDefault makes Locale.getDefault checks such as isEnglishLocale follow the override.
        val locale = readLocaleOverride(sharedPreferences) ?: return context
        Locale.setDefault(locale)
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        return context.createConfigurationContext(config)
    }

    /**
     * Splits on underscores and uses the first two parts as language and country, so "pt_BR" gives
     * Locale("pt", "BR").
     */
    private fun readLocaleOverride(settingsSharedPrefs: SharedPreferences): Locale? {
        val localeOverride: String? = settingsSharedPrefs.getString("locale_override", null)
        return if (localeOverride != null) {
            val localeSplit = localeOverride.split('_')
            Locale(localeSplit[0], localeSplit[1])

        } else null
    }

    /**
     * Uses the same key as readLocaleOverride, but through PreferencesProvider's preferences;
     * setting null removes the key, and apply writes asynchronously.
     */
    var localeOverride: String?
        get() = PreferencesProvider.getPreferences().getString("locale_override", null)
        set(localeOverride) {
            val editor = PreferencesProvider.getPreferences().edit()

            if (localeOverride == null) {
                editor.remove("locale_override")

            } else {
                editor.putString("locale_override", localeOverride)
            }

            editor.apply()
        }

    @JvmStatic
    val isEnglishLocale: Boolean
        get() = Locale.getDefault().language == Locale.ENGLISH.language

    /**
     * Returns the raw stored string, such as "en_US_beta", not the parsed Locale.
     */
    @JvmStatic
    fun getCurrentLocale(): String {
        return localeOverride ?: currentSystemLocale
    }

    fun getSystemLocale(): String {
        return currentSystemLocale
    }

    /**
     * The list order is follow-system, a stored custom value not among the presets, the presets,
     * then add-custom; with stored "sv_SE" the list starts "(Follow system locale)", "sv_SE",
     * "en_US_beta".
     */
    fun showLocaleDialog(context: Context, onLocaleOverrideChanged: () -> Unit) {
        val localeOverride = LocaleOverride.localeOverride

        val localeOverrides = mutableListOf("(Follow system locale)")
        if (localeOverride != null && !LOCALE_OVERRIDES.contains(localeOverride)) {
            localeOverrides.add(localeOverride)
        }
        localeOverrides.addAll(LOCALE_OVERRIDES)
        localeOverrides.add("(Add custom…)")

        // No override selects index 0; a stored preset or custom value is found by its string,
        // e.g. "en_US" is index 2 when no custom entry was inserted.
        val initialIndex = if (localeOverride != null) localeOverrides.indexOf(localeOverride) else 0

        DialogBuilder(context)
                .setUpperTitle("Locale Override")
                .setSingleChoiceItems(localeOverrides.toTypedArray(), initialIndex) { dialog, which -> onLocaleOptionSelected(localeOverrides, context, onLocaleOverrideChanged, dialog, which) }
                .show()
    }

    /**
     * The chosen label is compared as a string; the picker is dismissed after every choice,
     * including add-custom, whose own dialog has already been opened.
     */
    private fun onLocaleOptionSelected(
            localeOverrides: MutableList<String>,
            context: Context,
            onLocaleOverrideChanged: () -> Unit,
            dialog: DialogInterface,
            which: Int
    ) {
        val localeOverride = localeOverrides[which]
        if (localeOverride == "(Add custom…)") {
            showCustomLocaleDialog(context, onLocaleOverrideChanged)

        } else if (localeOverride == "(Follow system locale)") {
            if (LocaleOverride.localeOverride != null) {
                LocaleOverride.localeOverride = null
                onLocaleOverrideChanged()
            }
        } else {
            if (LocaleOverride.localeOverride != localeOverride) {
                LocaleOverride.localeOverride = localeOverride
                onLocaleOverrideChanged()
            }
        }
        dialog.dismiss()
    }

    /**
     * Asks for a visible soft keyboard and focuses the input so typing can start at once; confirm
     * and cancel are handled by the two callbacks below.
     */
    private fun showCustomLocaleDialog(context: Context, onLocaleOverrideChanged: () -> Unit) {
        val dialogView = View.inflate(context, LayoutIds.customLocaleDialog, null)
        val editText = dialogView.findViewById<EditText>(ResourceIds.customLocaleInput)!!

        val dialog = DialogBuilder(context)
                .setUpperTitle("Enter custom locale override")
                .setView(dialogView)
                .setPositiveButton(StringIds.ok) { dialog, which -> onCustomLocaleConfirmed(editText, context, onLocaleOverrideChanged, dialog, which) }
                .setNegativeButton(StringIds.cancel) { dialog, which -> onCustomLocaleCancelled(context, onLocaleOverrideChanged, dialog, which) }
                .create()

        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        dialog.show()

        editText.requestFocus()
    }

    /**
     * Input is trimmed; blank input reopens the picker, "de_AT" is stored as is, and "fr" becomes
     * "fr_FR".
     */
    private fun onCustomLocaleConfirmed(
            editText: EditText,
            context          : Context,
            onLocaleOverrideChanged: () -> Unit,
            dialog: DialogInterface,
            which: Int
    ) {
        var newLocale = editText.text.toString().trim()

        val language: String? = newLocale.nullIfBlank()

        val languageAndRegion = if (language != null) {
            val newSplit = newLocale.split("_")
            if (newSplit.size == 1) {
                // A bare language code gets its upper-cased form as the region
                newLocale = newSplit[0] + "_" + newSplit[0].uppercase()
            }

            newLocale
        } else {
            null
        }

        if (languageAndRegion == null) {
            showLocaleDialog(context, onLocaleOverrideChanged)

        } else {
            if (LocaleOverride.localeOverride != languageAndRegion) {
                LocaleOverride.localeOverride = languageAndRegion
                onLocaleOverrideChanged()
            }
        }
    }

    /**
     * Cancelling returns the user to the picker instead of closing the flow.
     */
    private fun onCustomLocaleCancelled(
            context: Context,
            onLocaleOverrideChanged: () -> Unit,
            dialog: DialogInterface,
            which: Int
    ) {
        showLocaleDialog(context, onLocaleOverrideChanged)
    }
}
