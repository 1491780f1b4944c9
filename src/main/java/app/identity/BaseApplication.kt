/*
 * Exposes the running Application through a static instance.
 */
package app.identity

import android.app.Application

/** The application base class: keeps the running instance reachable for code without a context. */
abstract class BaseApplication : Application() {
    override fun onCreate() {
        // Set before super.onCreate so the code it runs already finds instance.
        instance = this
        super.onCreate()
    }

    companion object {
        lateinit var instance: BaseApplication
    }
}
