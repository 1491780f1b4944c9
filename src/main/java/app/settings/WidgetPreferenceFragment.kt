/*
 * Builds the widget settings screen in two parts: a section that asks the launcher to pin the
 * medium widget, and a radio list for the widget update interval stored by FlipboardWidgetManager.
 * onCreatePreferences adds both sections to one screen, pin section first, before assigning it.
 */
package app.settings

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import app.resources.ResourceIds2
import app.util.PendingIntentFlags
import flipboard.preference.FLPreferenceCategory
import flipboard.preference.RadioButtonPreference
import flipboard.toolbox.usage.UsageEvent
import flipboard.widget.FlipboardWidgetManager
import flipboard.widget.FlipboardWidgetMedium
import flipboard.widget.FlipboardWidgetPinBroadcastReceiver

class WidgetPreferenceFragment : PreferenceFragmentCompat() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        val context = requireContext()
        val screen = preferenceManager.createPreferenceScreen(context)
        addWidgetPinSection(context, screen)
        addUpdateIntervalSection(context, screen)
        preferenceScreen = screen
    }

    private fun addWidgetPinSection(context: Context, screen: PreferenceScreen) {
        // Pin requests need API 26 (Android 8.0); below that the pin section is not added at all.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        // The category is attached to the screen before the support checks, so when
        // AppWidgetManager is missing or pinning is unsupported the screen keeps an empty
        // category.
        val category = FLPreferenceCategory(context).apply {
            isOrderingAsAdded = true
            isIconSpaceReserved = false
            screen.addPreference(this)
        }
        val appWidgetManager = context.getSystemService(AppWidgetManager::class.java) ?: return
        val isPinSupported = appWidgetManager.isRequestPinAppWidgetSupported
        if (!isPinSupported) return
        val pinWidgetOption = Preference(context).apply {
            setTitle(ResourceIds2.pinWidgetToHome)
            setOnPreferenceClickListener {
                val usageEvent = UsageEvent.create(UsageEvent.EventAction.enter, UsageEvent.EventCategory.general)
                usageEvent.set(UsageEvent.CommonEventData.type, UsageEvent.EventDataType.pin_widget_to_home)
                usageEvent.submit()
                // This broadcast to FlipboardWidgetPinBroadcastReceiver is passed to
                // requestPinAppWidget as the callback for a successful pin; UPDATE_CURRENT keeps
                // any matching PendingIntent with request code 0 and updates it.
                val successCallback = PendingIntent.getBroadcast(context, 0,
                    Intent(context, FlipboardWidgetPinBroadcastReceiver::class.java),
                    PendingIntentFlags.withMutability(PendingIntent.FLAG_UPDATE_CURRENT, false))
                // Passing null sends no extras bundle; the request only starts the launcher's pin
                // flow, and the widget is added once the user accepts it there.
                appWidgetManager.requestPinAppWidget(ComponentName(context, FlipboardWidgetMedium::class.java),
                    null, successCallback)
                true
            }
            isIconSpaceReserved = false
        }
        category.addPreference(pinWidgetOption)
    }

    private fun addUpdateIntervalSection(context: Context, screen: PreferenceScreen) {
        val category = PreferenceCategory(context).apply {
            setTitle(ResourceIds2.widgetUpdateInterval)
            isIconSpaceReserved = false
            screen.addPreference(this)
        }
        val manager = FlipboardWidgetManager
        // When no interval has ever been stored under this key, NEVER is written first, so a
        // stored value exists before each option compares against getUpdateInterval().
        if (!manager.getPreferences().contains("pref_key_widget_update_interval_millis")) {
            manager.setUpdateInterval(FlipboardWidgetManager.Companion.UpdateInterval.NEVER)
        }
        var selectedOption: CheckBoxPreference? = null
        FlipboardWidgetManager.Companion.UpdateInterval.values().forEach { updateInterval ->
            val option = RadioButtonPreference(context).apply {
                setTitle(updateInterval.displayNameResId)
                // Each option is checked by equality with the single stored interval, so at most
                // one option starts checked.
                isChecked = manager.getUpdateInterval() == updateInterval
                if (isChecked) {
                    selectedOption = this
                }
                setOnPreferenceClickListener {
                    if (selectedOption != this) {
                        selectedOption?.isChecked = false
                        selectedOption = this
                    }
                    // The interval is written on every click, even when the already selected
                    // option is clicked again.
                    manager.setUpdateInterval(updateInterval)
                    true
                }
                isIconSpaceReserved = false
            }
            category.addPreference(option)
        }
    }
}
