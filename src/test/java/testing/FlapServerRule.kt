/*
 * Starts a FlapServer before each test, writes its base URL and the optional uid into the
 * preferences, and stops the server after the test.
 */
package testing

import android.os.Looper
import flipboard.server.FlapServer
import flipboard.service.FlipboardManager
import flipboard.service.PreferencesProvider
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/**
 * The server replacement for one test: the app is pointed at it, [uid] (if given) is the signed-in
 * user's id, and the user load that the app's start schedules has finished before the test begins,
 * so that a user the test sets is not replaced by it.
 */
class FlapServerRule(private val uid: String? = null) : ExternalResource() {
    lateinit var server: FlapServer

    override fun before() {
        server = FlapServer.start()
        val edit = PreferencesProvider.getPreferences().edit().putString("pref_key_flap_base_url_override", server.baseUrl)
        uid?.let { edit.putString("uid", it) }
        edit.commit()
        shadowOf(Looper.getMainLooper()).idle()
        var done = false
        // With no user load pending, the rule returns at once; otherwise success and error both
        // count as finished, and the loop idles the main looper every 10 ms until then.
        FlipboardManager.instance.userLoad?.subscribe({ done = true }, { done = true }) ?: return
        while (!done) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    override fun after() = server.stop()
}
