/*
 * Exactly two cases; Failure is a DataResult<Nothing>, so with out T it fits any DataResult<T>.
 */
package result

/** The outcome of a data call: its data, or why it failed. */
sealed class DataResult<out T> {
    class Success<T>(val data: T) : DataResult<T>()
    class Failure(val error: DataError) : DataResult<Nothing>()
}

sealed class DataError {
    class Generic : DataError()
}
