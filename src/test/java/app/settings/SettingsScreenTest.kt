/*
 * Drives the real preference activity through Robolectric and checks three settings paths: reading
 * mode, the home-screen widget and the language override. The shown helper settles the main
 * looper, takes the preference fragment in the content frame and flattens its nested groups to
 * find a preference by title. Because it settles first, each lookup sees the screen as it is after
 * the previous click. After each test the JVM default Locale is put back to US so a changed
 * default does not carry into the next test.
 */
package app.settings

import android.app.AlarmManager
import android.app.Application
import android.appwidget.AppWidgetManager
import android.os.Process
import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup
import androidx.test.core.app.ApplicationProvider
import app.identity.LocaleOverride
import app.reading.ReadingModeSettings
import flipboard.activities.LaunchActivity
import flipboard.preference.FLPreferenceActivity
import flipboard.widget.FlipboardWidgetManager
import flipboard.widget.FlipboardWidgetManager.Companion.UpdateInterval
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowProcess
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun resetLocale() = Locale.setDefault(Locale.US)

    /**
     * Idling first lets pending work, such as a sub-screen opened by the last click, finish before
     * the lookup.
     */
    private fun FLPreferenceActivity.shown(title: String): Preference {
        ShadowLooper.idleMainLooper()
        val screen = (supportFragmentManager.findFragmentById(android.R.id.content) as PreferenceFragmentCompat).preferenceScreen
        // Recurses into groups so that preferences inside categories or nested screens are found;
        // single() then requires exactly one match.
        fun all(group: PreferenceGroup): List<Preference> = (0 until group.preferenceCount).map { group.getPreference(it) }
            .flatMap { if (it is PreferenceGroup) all(it) else listOf(it) }
        return all(screen).single { it.title == title }
    }

    @Test
    fun readingModeScrollIsStoredAndShown() {
        val activity = Robolectric.buildActivity(FLPreferenceActivity::class.java).setup().get()
        activity.shown("Reading mode").performClick()
        activity.shown("Scroll").performClick()
        assertTrue(ReadingModeSettings.isScrollEnabled())
        // Back pops the sub-screen, and the parent's summary should now name the chosen mode.
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals("Scroll", activity.shown("Reading mode").summary)
    }

    @Test
    fun widgetPinIsOfferedAndIntervalStored() {
        // Pinning is reported as supported so the screen offers the add-widget entry; shown()
        // throws if that entry is missing.
        shadowOf(AppWidgetManager.getInstance(app)).setRequestPinAppWidgetSupported(true)
        val activity = Robolectric.buildActivity(FLPreferenceActivity::class.java).setup().get()
        activity.shown("Home-screen widget").performClick()
        activity.shown("Add widget to home screen")
        // Before any choice the stored interval reads NEVER.
        assertEquals(UpdateInterval.NEVER, FlipboardWidgetManager.getUpdateInterval())
        activity.shown("Every hour").performClick()
        assertEquals(UpdateInterval.HOURLY, FlipboardWidgetManager.getUpdateInterval())
    }

    @Test
    fun newLocaleRestartsTheAppThroughLaunch() {
        val activity = Robolectric.buildActivity(FLPreferenceActivity::class.java).setup().get()
        activity.shown("Language override").performClick()
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView!!
        val position = (0 until list.count).single { list.adapter.getItem(it) == "de_DE" }
        // Passing the row's view and position imitates a real tap on that list entry.
        list.performItemClick(list.adapter.getView(position, null, list), position, 0)
        assertEquals("de_DE", LocaleOverride.localeOverride)
        // The restart is expected as an alarm whose PendingIntent opens LaunchActivity, followed
        // by killing the process; Robolectric records both so they can be checked.
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        assertEquals(LaunchActivity::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }
}
