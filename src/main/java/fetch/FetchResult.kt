/*
 * Failure extends FetchResult<Nothing>, so with out variance it fits any FetchResult<T>.
 */
package fetch

/** The outcome of fetching from one source: the value, or why it failed. */
sealed class FetchResult<out T> {
    class Success<T>(val value: T) : FetchResult<T>()
    class Failure<E : FetchError>(val error: E) : FetchResult<Nothing>()
}

sealed class FetchError {
    class Unknown : FetchError()
}
