/*
 * Sets up the process-wide application: its base context is wrapped with a locale override read
 * from the "flipboard_settings" preferences before anything else runs. onCreate then configures
 * networking, theme, services, analytics, support, crash reporting and tracking in a fixed order,
 * and ends with Bootstrapper. A process lifecycle observer starts location updates when the app
 * comes to the foreground. It also hands the same component handle to section cover views and adds
 * the new-task flag to activities started from this context.
 */
package flipboard.app

import app.startup.Bootstrapper
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import app.identity.BaseApplication
import app.identity.LocaleOverride
import app.misc.Analytics
import app.misc.ErrorReporter
import app.misc.HelpshiftHelper
import app.misc.LocationHelper
import app.misc.ThemeManager
import app.misc.Tracking
import app.display.ScreenMetrics
import flipboard.service.AppServices
import flipboard.service.FlipboardManager
import flipboard.service.PreferencesProvider
import flipboard.util.AppLog
import app.crash.CrashReporting
import components.ComponentHandle
import cover.SectionCoverView

class FlipboardApplication : BaseApplication(), SectionCoverView.ComponentProvider {
    override fun attachBaseContext(base: Context) {
        // This runs before onCreate, so settings are read straight from the base context, and the
        // wrapped context becomes the application's base.
        val prefs = base.getSharedPreferences("flipboard_settings", Context.MODE_PRIVATE)
        super.attachBaseContext(LocaleOverride.applyLocaleOverride(base, prefs))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // After rotation or a locale change, the override is applied again and the cached display
        // metrics are refreshed.
        LocaleOverride.applyLocaleOverride(this, PreferencesProvider.getPreferences())
        ScreenMetrics.displayMetrics = resources.displayMetrics
    }

    /**
     * Whatever function is assigned here before onCreate runs in place of FlapService.configure.
     */
    var networkConfigInitializationFunc: (Application) -> Unit = flapclient.FlapService::configure

    override fun onCreate() {
        ScreenMetrics.initialized = false
        super.onCreate()
        
        networkConfigInitializationFunc(this)
        
        ThemeManager.applyMode()
        
        AppServices.start(this)

        Analytics.init(this, "YOUR_ANALYTICS_APP_TOKEN")
        HelpshiftHelper.init(this)
        // Errors caught by crash reporting are passed on to ErrorReporter with their tag.
        CrashReporting.install(this, FlipboardManager.instance.user, false) { th, tag -> ErrorReporter.logError(th, tag) }
        Tracking.init(this, "YOUR_TRACKING_APP_ID")
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
        Bootstrapper.setup(this)
    }

    /**
     * Property initializers run at construction, so this object already exists when onCreate
     * registers it.
     */
    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            // A denied permission is revoked before updates are requested.
            LocationHelper.revokePermissionIfDenied(this@FlipboardApplication)
            LocationHelper.requestLocationUpdates(this@FlipboardApplication)
        }

        // The process lifecycle stops when no activity is visible, so updates stop in the
        // background and start again when the app comes back.
        override fun onStop(owner: LifecycleOwner) {
            LocationHelper.stopLocationUpdates(this@FlipboardApplication)
        }
    }

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var flipboardManager: FlipboardManager
    private val componentHandle = ComponentHandle()
    override fun componentHandle() = componentHandle


    override fun startActivity(intent: Intent) {
        if (AppLog.main.isEnabled) {
            Log.w(AppLog.tag, "Starting Activity from Application context, we probably don't want this. Adding FLAG_ACTIVITY_NEW_TASK so we don't crash", IllegalArgumentException("Activity started from application context"))
        }
        // Android requires this flag when an activity is started from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        super.startActivity(intent)
    }
}
