package app.startup

import android.app.Application
import app.identity.UnifiedIdManager

/** Starts the services that run once the application is up. */
object Bootstrapper {
    fun setup(application: Application) {
        UnifiedIdManager.init(application)
    }
}
