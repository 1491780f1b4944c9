/*
 * Opens the base-URL override dialog and picks its last list entry to add a custom address. It
 * checks that the editor starts from a template with the cursor placed after the fixed prefix. It
 * also checks that confirming stores the URL in the custom-overrides string set and that the list
 * shown afterwards offers it.
 */
package app.resources

import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import flipboard.service.FlapBaseUrlSettings
import flipboard.service.PreferencesProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class CustomApiUrlDialogTest {
    private fun latest() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun customUrlDialogInflatesLayoutAndSavesUrl() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        FlapBaseUrlSettings.showOverrideDialog(activity) {}
        val list = latest().listView
        // The last position is the add-custom entry; idling the looper lets the follow-up editor
        // dialog appear before it is read.
        list.performItemClick(null, list.adapter.count - 1, 0)
        ShadowLooper.idleMainLooper()

        val editText = latest().findViewById<EditText>(R.id.content)!!
        assertEquals("https://.example", editText.text.toString())
        assertEquals(FlapBaseUrlSettings.prefixLength, editText.selectionStart)
        editText.setText("https://custom.example")
        latest().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()

        val saved = PreferencesProvider.getPreferences().getStringSet("pref_key_flap_base_url_custom_overrides_set", null)
        assertEquals(setOf("https://custom.example"), saved)
        // latest() now returns the list dialog shown after saving, so its adapter must contain the
        // new address.
        val reopened = latest().listView.adapter
        assertTrue((0 until reopened.count).any { reopened.getItem(it) == "https://custom.example" })
    }
}
