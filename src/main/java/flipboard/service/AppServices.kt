package flipboard.service

import android.app.Application

/** Starts the app's services: the one FlipboardManager of the process. */
object AppServices {
    fun start(app: Application) {
        FlipboardManager.instance = FlipboardManager(app)
    }
}
