/*
 * Lets the user pick which Flap base URL the app talks to and keeps that choice in shared
 * preferences. getBaseUrl returns the stored override, or the primary URL when there is none. The
 * chooser dialog lists a follow-default entry, the user's saved custom URLs, the built-in URLs and
 * an entry for adding a custom URL. Picking that last entry closes the chooser and opens a
 * text-entry dialog. Closing that dialog in any way reopens the chooser, so a newly saved URL
 * shows up as a choice.
 */
package flipboard.service

import android.content.Context
import android.content.DialogInterface
import android.text.InputType
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import app.dialog.DialogBuilder

import app.misc.setUpperTitle

import app.net.WebUrl

import app.resources.R

object FlapBaseUrlSettings {

    /**
     * Custom URLs equal to one of these are not saved, so the built-in entries are never listed
     * twice.
     */
    private val defaultBaseUrls = linkedSetOf(
            "https://primary.example",
            "https://alpha.example",
            "https://beta.example")

    /**
     * Length of the "https://" prefix; the cursor of the custom URL field is placed right after it.
     */
    const val prefixLength = "https://".length

    /**
     * Null means no override; assigning null deletes the key rather than storing an empty value.
     */
    private var baseUrlOverride: String?
        get() = PreferencesProvider.getPreferences().getString("pref_key_flap_base_url_override", null)
        set(value) {
            PreferencesProvider.getPreferences().edit().apply {
                if (value == null) {
                    remove("pref_key_flap_base_url_override")
                } else {
                    putString("pref_key_flap_base_url_override", value)
                }
                apply()
            }
        }

    /**
     * Writing a set also stores its size under a second key; assigning null removes both keys.
     */
    private var customOverrideSet: MutableSet<String>?
        get() = PreferencesProvider.getPreferences().getStringSet("pref_key_flap_base_url_custom_overrides_set", null)
        set(value) {
            PreferencesProvider.getPreferences().edit().apply {
                if (value == null) {
                    remove("pref_key_flap_base_url_custom_overrides_set")
                    remove("pref_key_flap_base_url_custom_overrides_set_size")
                } else {
                    putStringSet("pref_key_flap_base_url_custom_overrides_set", value)
                    putInt("pref_key_flap_base_url_custom_overrides_set_size", value.size)
                }
                apply()
            }
        }

    @JvmStatic
    fun getBaseUrl(): String {
        return baseUrlOverride ?: "https://primary.example"
    }

    /**
     * Shows a dialog to choose the Flap base URL override; [onBaseUrlChanged] runs when the
     * effective base URL changes.
     */
    fun showOverrideDialog(context: Context, onBaseUrlChanged: () -> Unit) {
        // The set keeps insertion order, so index 0 is always the follow-default entry and the
        // last index is always the add-custom entry. Duplicate URLs collapse into one entry.
        val baseUrlOverrideCandidates = mutableSetOf<String>().apply {
            add("(Follow app default):\nhttps://primary.example")

            customOverrideSet?.let { customOverrideSet -> addAll(customOverrideSet) }
            addAll(defaultBaseUrls)
            add("(Add custom URL…)")
        }
        val candidatesArray = baseUrlOverrideCandidates.toTypedArray()
        // If the stored override is no longer in the list, indexOf gives -1 and no entry starts
        // out checked.
        var selectedCandidateIndex = if (baseUrlOverride != null) {
            candidatesArray.indexOf(baseUrlOverride)
        } else {
            0
        }
        DialogBuilder(context).setUpperTitle("Override Flap base URL").setSingleChoiceItems(candidatesArray, selectedCandidateIndex, DialogInterface.OnClickListener { dialog, which ->
            selectedCandidateIndex = which
            if (which == candidatesArray.lastIndex) {
                // Clicked "(Add custom URL…)"
                dialog.dismiss()
                showCustomUrlDialog(context, onBaseUrlChanged)
            }
        }).setPositiveButton(R.string.done) { _, _ ->
            val oldBaseUrl = getBaseUrl()
            // Index 0 clears the override. getOrNull turns an out-of-range index, such as -1, into
            // null.
            baseUrlOverride = if (selectedCandidateIndex == 0) null else candidatesArray.getOrNull(selectedCandidateIndex)
            // The check compares effective URLs, not entries. Switching from follow-default to an
            // explicit pick of the primary URL leaves the URL unchanged, so the callback does not
            // run.
            if (oldBaseUrl != getBaseUrl()) {
                onBaseUrlChanged()
            }
        }.setNegativeButton(R.string.cancel, null).setNeutralButton("Reset") { _, _ ->
            customOverrideSet = null
            val oldBaseUrl = getBaseUrl()
            baseUrlOverride = null
            if (oldBaseUrl != getBaseUrl()) {
                onBaseUrlChanged()
            }
        }.show()
    }

    private fun showCustomUrlDialog(context: Context, onBaseUrlChanged: () -> Unit) {
        val customUrlDialogView = View.inflate(context, R.layout.update_custom_api_urls_dialog, null)
        val editText = customUrlDialogView.findViewById<EditText>(R.id.content)
        editText.setRawInputType(InputType.TYPE_TEXT_VARIATION_URI)
        // The field is prefilled with the scheme and a domain suffix. With prefixLength 8, the
        // cursor sits between the two, ready for the host name.
        editText.setText("https://".toString() + ".example", TextView.BufferType.EDITABLE)
        editText.setSelection(prefixLength)

        DialogBuilder(context).setUpperTitle("Enter custom Flap base URL").setView(customUrlDialogView).setPositiveButton(R.string.ok, { _, _ ->
            val newCustomUrl = editText.text.toString().trim()
            // On an invalid URL nothing is saved. The dismiss listener still brings back the
            // chooser.
            if (WebUrl.parseOrNull(newCustomUrl) == null) {
                Toast.makeText(context, "Custom Flap base URL is invalid!", Toast.LENGTH_LONG).show()
                return@setPositiveButton
            }
            if (newCustomUrl !in defaultBaseUrls) {
                // Assigning through the setter persists the set and updates its size entry.
                customOverrideSet = (customOverrideSet ?: mutableSetOf()).apply {
                    add(newCustomUrl)
                }
            }
        }).setNegativeButton(R.string.cancel, null).setOnDismissListener {
            showOverrideDialog(context, onBaseUrlChanged)
        }.create().apply {
            // Asks for the soft keyboard to be visible as soon as the dialog appears.
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
            show()
        }
        editText.requestFocus()
    }
}
