/*
 * Failure keeps the original Throwable, so callers can inspect or rethrow it.
 */
package result

/** The outcome of a server call: its reply, or the error that stopped it. */
sealed class NetworkResult<out T> {
    class Success<T>(val value: T) : NetworkResult<T>()
    class Failure(val error: Throwable) : NetworkResult<Nothing>()
}
