/*
 * A TV home activity that shows a TvHomeView and reloads it every time the sync-loaded stream
 * emits, with the subscription made through ActivityUtils.bindTo on this activity.
 */
package flipboard.tv

import android.os.Bundle
import app.misc.ActivityUtils
import flipboard.activities.FlipboardActivity
import flipboard.io.ConnectionEvents
import reactive.ObserverAdapter

/** The TV home screen: the content groups of TvHomeView, loaded when the screen opens (once the user and config are loaded). */
class FlipboardTvActivity : FlipboardActivity() {
    override val trackingName get() = "flipboard_tv_home"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val home = TvHomeView(this, true)
        setContentView(home)
        // reload is called with an empty string and "open"; nothing is loaded until the stream
        // emits.
        ActivityUtils.bindTo(ConnectionEvents.sync.loaded(), this).doOnNext { home.reload("", "open") }.subscribe(ObserverAdapter())
    }
}
