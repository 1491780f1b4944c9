/*
 * Defers identity setup until the first event on the connection event bus after setup is called.
 */
package app.startup

import android.app.Application
import app.identity.UnifiedIdManager
import flipboard.io.ConnectionEvents

/** Starts the services that run once the application is up. */
object Bootstrapper {
    /**
     * take(1) ends the subscription after that first event, so each setup call starts init at most
     * once; calling setup twice subscribes twice.
     */
    fun setup(application: Application) {
        // The ad-id SDK pushes the signed-in account's e-mail when it is ready, so it starts once the start loaded the user (and config).
        ConnectionEvents.eventBus.events().take(1).subscribe { UnifiedIdManager.init(application) }
    }
}
