/*
 * Must run once, before anything reads FlipboardManager.instance; the sync refresh is posted with
 * zero delay, so it still waits until the current main-thread work returns.
 */
package flipboard.service

import android.app.Application
import flipboard.io.ConnectionEvents

/** Starts the app's services: the one FlipboardManager of the process, then (once the main thread is free) the user's load. */
object AppServices {
    fun start(app: Application) {
        FlipboardManager.instance = FlipboardManager(app)
        FlipboardManager.instance.scheduleLaunch(0) { ConnectionEvents.sync.refresh() }
    }
}
