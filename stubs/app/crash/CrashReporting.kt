package app.crash

import android.app.Application

/**
 * Stand-in for the crash reporting SDK: uncaught exceptions are handed to the app's logger, then to
 * the previous handler. Nothing is uploaded.
 */
object CrashReporting {
    fun install(application: Application, user: Any?, uploadEnabled: Boolean, logger: (Throwable, String) -> Unit) {
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            logger(throwable, "uncaught")
            previous?.uncaughtException(thread, throwable)
        }
    }
}
