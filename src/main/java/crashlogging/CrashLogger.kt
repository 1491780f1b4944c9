/*
 * A single-method interface, so a lambda can implement it.
 */
package crashlogging

/** Where handled failures are reported, each with a message describing its circumstances. */
fun interface CrashLogger {
    fun logException(error: Throwable, message: String)
}
