/*
 * Tests the settings fragments and dialogs one at a time inside a bare AppCompatActivity: theme,
 * edition, locale override and server address override. Small helpers show a fragment with
 * commitNow so its preferences exist at once, click a top-level preference by title and work the
 * latest AlertDialog. The dialog helpers idle the main looper around each action, so a dialog
 * opened by one step is visible to the next. The default Locale is reset after each test.
 */
package app.settings

import android.app.Application
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.test.core.app.ApplicationProvider
import app.events.EditionChangedEvent
import app.identity.LocaleOverride
import app.misc.ThemeManager
import app.resources.ResourceIds
import flipboard.server.FlapServer
import flipboard.service.FlapBaseUrlSettings
import flipboard.service.FlipboardManager
import flipboard.service.PreferencesProvider
import flipboard.service.StoryResultItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @After
    fun resetLocale() = Locale.setDefault(Locale.US)

    /**
     * commitNow runs the transaction synchronously, so preferenceScreen is ready when the test
     * clicks.
     */
    private fun show(fragment: PreferenceFragmentCompat) = fragment.also {
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, it).commitNow()
    }

    /**
     * Looks only at the screen's direct children, not inside groups, and single() demands exactly
     * one title match.
     */
    private fun PreferenceFragmentCompat.click(title: String) {
        val screen = preferenceScreen
        (0 until screen.preferenceCount).map { screen.getPreference(it) }.single { it.title == title }.performClick()
    }

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun AlertDialog.ok() {
        getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
    }

    /**
     * Idling first gives a dialog opened by the previous step its list. Passing the row view and
     * position imitates a tap, and idling afterwards lets any dialog the tap opens appear.
     */
    private fun AlertDialog.pick(label: String) {
        ShadowLooper.idleMainLooper()
        val list = listView!!
        val position = (0 until list.count).single { list.adapter.getItem(it) == label }
        list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun themeChoiceIsAppliedAndStored() {
        val fragment = show(ThemePreferenceFragment())
        fragment.click("Dark")
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // Clearing the night mode and re-applying checks that the choice was remembered and not
        // only set on AppCompatDelegate: applyMode has to bring YES back.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED)
        ThemeManager.applyMode()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        show(ThemePreferenceFragment()).click("Light")
        assertEquals(ThemeManager.Mode.LIGHT, ThemeManager.currentMode)
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun editionChoiceIsStoredAndAnnounced() {
        // test() subscribes a TestObserver that records every event posted from here on.
        val events = StoryResultItem.getEventBus().events().test()
        show(EditionPreferenceFragment()).click("Deutschland")
        assertEquals(1, events.values().count { it is EditionChangedEvent })
        // Exactly one edition must be marked current, and the content locale pref must hold de_DE.
        val editions = StoryResultItem.editionSource.getEditions()
        assertEquals("Deutschland", editions.single { it.currentEdition }.displayName)
        assertEquals("de_DE", PreferencesProvider.getPreferences().getString("pref_key_content_locale", null))
        // The checked edition again: nothing changes, nothing is posted.
        show(EditionPreferenceFragment()).click("Deutschland")
        // values().size counts events of every type, so a new post of any kind would fail this.
        assertEquals(1, events.values().size)
    }

    @Test
    fun localeDialogSetsGerman() {
        var changed = 0
        LocaleOverride.showLocaleDialog(activity) { changed++ }
        dialog().pick("de_DE")
        assertEquals(1, changed)
        // Applying the stored override to a context should give resources configured for Germany.
        val context = LocaleOverride.applyLocaleOverride(app, PreferencesProvider.getPreferences())
        assertEquals(Locale.GERMANY, context.resources.configuration.locales[0])
        assertEquals("de_DE", LocaleOverride.getCurrentLocale())
    }

    @Test
    fun customLocaleGetsARegion() {
        LocaleOverride.showLocaleDialog(activity) { }
        dialog().pick("(Add custom…)")
        // Surrounding spaces are expected to be dropped and a bare language code given a region,
        // so " fr " becomes fr_FR.
        dialog().findViewById<EditText>(ResourceIds.customLocaleInput)!!.setText(" fr ")
        dialog().ok()
        assertEquals("fr_FR", LocaleOverride.localeOverride)
    }

    @Test
    fun serverAddressDialogRefusesNonUrlAndClientUsesValidOne() {
        // A fresh server instance, stopped in finally so a failing assert does not leave it
        // running.
        val server = FlapServer.start()
        try {
            var changed = 0
            FlapBaseUrlSettings.showOverrideDialog(activity) { changed++ }
            // An invalid URL is refused with a toast, and the list dialog must stay usable for the
            // next entry.
            enterCustomUrl("not a url")
            assertEquals("Custom Flap base URL is invalid!", ShadowToast.getTextOfLatestToast())
            enterCustomUrl(server.baseUrl)
            // Adding the valid URL only puts it in the list; it still has to be picked and
            // confirmed before the change callback runs once.
            dialog().pick(server.baseUrl)
            dialog().ok()
            assertEquals(1, changed)
            assertEquals(server.baseUrl, FlapBaseUrlSettings.getBaseUrl())
            // blockingFirst waits for the call, and the server's request log shows the client now
            // talks to the chosen address.
            FlipboardManager.instance.api.getCommentary(listOf("oid-1"), false).blockingFirst()
            assertTrue(server.requests.any { it.contains("oid-1") })
        } finally {
            server.stop()
        }
    }

    /**
     * Each call opens the add-custom entry of the current list dialog, types into its editor and
     * confirms it.
     */
    private fun enterCustomUrl(url: String) {
        dialog().pick("(Add custom URL…)")
        dialog().findViewById<EditText>(flipboard.app.R.id.content)!!.setText(url)
        dialog().ok()
    }
}
