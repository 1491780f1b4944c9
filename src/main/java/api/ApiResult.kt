/*
 * Typed outcome of server calls: a success value or failure details.
 */
package api

/** The outcome of a server call: the answer, or the HTTP code (0 when no answer came) and why. */
sealed class ApiResult<out T> {
    class Success<T>(val value: T) : ApiResult<T>()
    /**
     * As ApiResult<Nothing>, a Failure fits any ApiResult<T> because T is declared out.
     */
    class Failure(val code: Int, val message: String?, val error: ApiError) : ApiResult<Nothing>()
}

sealed class ApiError {
    /** The server could not be reached. */
    object Network : ApiError()
    /** The server answered with an error. */
    object Unknown : ApiError()
}
