/*
 * Exhaustive two-case result; with out T, one Failure fits every FlapResult<T>.
 */
package results

/** A server call's outcome: the parsed reply, or the failure (an error reply or no reply). */
sealed class FlapResult<out T> {
    class Success<T>(val value: T) : FlapResult<T>()
    class Failure(val error: Throwable) : FlapResult<Nothing>()
}
