/*
 * Forwards to ErrorReporter.logError, which writes the message as the log message.
 */
package app.misc

object ErrorLogger {
    fun log(error: Throwable, message: String) = ErrorReporter.logError(error, message)
}
