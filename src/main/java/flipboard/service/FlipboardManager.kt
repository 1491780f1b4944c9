/*
 * One instance, made by AppServices.start and reached through the companion's instance, bundles
 * the process's state: the current user, a cached server API, device facts and ids kept in the
 * settings file. The api getter rebuilds the client whenever FlapBaseUrlSettings reports a new
 * base URL; scheduleLaunch posts work to the main looper and enqueue runs work one at a time on a
 * single background thread. Config-driven answers such as configService and requiresSignIn read
 * ConfigProvider on every call, so they follow a reload.
 */
package flipboard.service

import android.content.Context
import android.content.res.Configuration
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import flipboard.model.CommentaryResult
import flipboard.model.ConfigService
import flipboard.model.FeedItem
import io.reactivex.rxjava3.core.Observable
import java.util.UUID
import java.util.concurrent.Executors

/** The process's services: the user, the server API and the app's settings. */
class FlipboardManager(val appContext: Context) {
    /**
     * Starts as the guest "0"; setUserData later changes the uid in place, so this reference
     * itself never changes.
     */
    val user = SectionService("0")
    val sectionService2 = SectionService2
    val flipHelper = flipboard.util.FlipHelper
    /**
     * This field and currentApi are read and written only inside the synchronized api getter.
     */
    private var apiBaseUrl: String? = null
    private var currentApi: FlipboardApi? = null
    /**
     * A single thread, so actions passed to enqueue run in submission order, never in parallel.
     */
    private val background = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())

    /** The server API at the current base URL (built again when the base-URL setting changes). */
    val api: FlipboardApi
        get() = synchronized(this) {
            val baseUrl = FlapBaseUrlSettings.getBaseUrl()
            // Reuses the client only if it was built for the same base URL; e.g. switching the
            // setting to another host makes the next call build and cache a new client. A lambda
            // is passed, so each call of it reads the user's uid at that time.
            currentApi?.takeIf { apiBaseUrl == baseUrl } ?: FlapClient.create { user.uid }.also {
                currentApi = it
                apiBaseUrl = baseUrl
            }
        }

    /**
     * Both ids are made once per install: storedId returns the saved value, or saves a new random
     * UUID on the first read.
     */
    val udid: String get() = storedId("udid")
    val tuuid: String get() = storedId("tuuid")
    val isLoggedIn: Boolean get() = user.isLoggedIn
    /**
     * Square and undefined orientations count as portrait.
     */
    val isPortrait: Boolean get() = appContext.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE
    val isBeta = false
    /**
     * Uses the 600dp smallest-width split: e.g. a 411dp phone gives phone and an 800dp tablet
     * gives tablet, in either orientation.
     */
    val uiStyle: UiStyle get() = if (appContext.resources.configuration.smallestScreenWidthDp >= 600) UiStyle.tablet else UiStyle.phone
    val analytics = Analytics()
    val contentService = ContentService

    /** The last load of the user from the server (see ConnectionEvents.sync). */
    @Volatile
    var userLoad: Observable<SectionService>? = null

    /** The config's entry for [service]; a service the config does not list gets a bare entry. */
    fun configService(service: String?) = ConfigProvider.getConfig().services.find { it.id == service } ?: ConfigService(service, service)

    /** Whether showing [service]'s sections needs an account there: every service the config lists but the app's own. */
    fun requiresSignIn(service: String?) = service != "flipboard" && ConfigProvider.getConfig().services.any { it.id == service }

    /**
     * Android 7.0 (API 24) or newer.
     */
    fun isSupported() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

    fun isSourcesShoppingCartEnabled() = ConfigProvider.getConfig().enableSourcesShoppingCart

    fun drawsUnderStatusBar() = true

    fun useItemSpacing() = uiStyle == UiStyle.tablet

    fun getTypeface(fontFamily: String): Typeface = Typeface.create(fontFamily, Typeface.NORMAL)

    fun buildInfo() = BuildInfo(appContext.packageManager.getPackageInfo(appContext.packageName, 0).versionName)

    fun systemInfo() = "Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT}), ${Build.MANUFACTURER} ${Build.MODEL}"

    fun displayInfo() = appContext.resources.displayMetrics.let { "${it.widthPixels}x${it.heightPixels}, ${it.densityDpi} dpi, $uiStyle" }

    /**
     * Reads udid, so the first crash report can create and save that id.
     */
    fun crashInfo() = "udid: $udid, locale: ${appContext.resources.configuration.locales[0]}, network: ${networkStatus().isConnected}"

    fun preferences() = PreferencesProvider.getPreferences()

    fun getFollowedSections(): List<Section> = user.sections

    /**
     * Only asks whether any network is active, not whether it reaches the internet; reading it
     * needs the network-state permission.
     */
    fun networkStatus() = NetworkStatus((appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetwork != null)

    /** Runs [block] on the main thread after [delayMs]. */
    fun scheduleLaunch(delayMs: Long, block: () -> Unit) {
        // Callable from any thread; even with a zero delay the block waits for the current
        // main-thread message to finish.
        mainHandler.postDelayed(block, delayMs)
    }

    /** Runs [action] on the background thread, one action after the other. */
    fun enqueue(action: Runnable) {
        background.execute(action)
    }

    /** Loads the commentary of [oids] and hands it to [onResult] (on the thread of the reply). */
    fun loadCommentary(oids: List<String>, onResult: (CommentaryResult<FeedItem>) -> Unit) {
        api.getCommentary(oids, false).subscribe({ onResult(it) }, { })
    }

    private fun storedId(key: String): String {
        val prefs = preferences()
        // apply writes to disk in the background, but the in-memory preferences hold the new id at
        // once, so later reads return the same value.
        return prefs.getString(key, null) ?: UUID.randomUUID().toString().also { prefs.edit().putString(key, it).apply() }
    }

    class NetworkStatus(val isConnected: Boolean)

    class BuildInfo(private val versionName: String?) {
        fun versionName() = versionName
    }

    enum class UiStyle { phone, tablet }

    /** App analytics: plain stand-in for the analytics SDK; it keeps and logs the events. */
    class Analytics {
        /**
         * logEvent locks this list before adding; readers on other threads need the same lock.
         */
        val events = mutableListOf<Pair<String, Bundle?>>()

        fun logEvent(name: String, params: Bundle?) {
            synchronized(events) { events.add(name to params) }
            Log.d("analytics", "$name $params")
        }
    }

    companion object {
        /**
         * Set by AppServices.start; reading it before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: FlipboardManager
    }
}
