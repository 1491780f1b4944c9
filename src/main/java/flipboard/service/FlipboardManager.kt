package flipboard.service

import android.content.Context
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import flipboard.model.CommentaryResult
import flipboard.model.FeedItem
import java.util.UUID
import java.util.concurrent.Executors

/** The process's services: the user, the server API and the app's settings. */
class FlipboardManager(val appContext: Context) {
    val user = SectionService("0")
    val sectionService2 = SectionService2
    private var apiBaseUrl: String? = null
    private var currentApi: FlipboardApi? = null
    private val background = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())

    /** The server API at the current base URL (built again when the base-URL setting changes). */
    val api: FlipboardApi
        get() = synchronized(this) {
            val baseUrl = FlapBaseUrlSettings.getBaseUrl()
            currentApi?.takeIf { apiBaseUrl == baseUrl } ?: FlapClient.create { user.uid }.also {
                currentApi = it
                apiBaseUrl = baseUrl
            }
        }

    val udid: String get() = storedId("udid")
    val tuuid: String get() = storedId("tuuid")
    val isLoggedIn: Boolean get() = user.isLoggedIn
    val isPortrait: Boolean get() = appContext.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE

    fun preferences() = PreferencesProvider.getPreferences()

    fun getFollowedSections(): List<Section> = user.sections

    fun networkStatus() = NetworkStatus((appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetwork != null)

    /** Runs [block] on the main thread after [delayMs]. */
    fun scheduleLaunch(delayMs: Long, block: () -> Unit) {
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
        return prefs.getString(key, null) ?: UUID.randomUUID().toString().also { prefs.edit().putString(key, it).apply() }
    }

    class NetworkStatus(val isConnected: Boolean)

    companion object {
        lateinit var instance: FlipboardManager
    }
}
