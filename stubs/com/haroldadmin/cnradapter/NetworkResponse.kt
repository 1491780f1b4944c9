/*
 * Has no UnknownError case and no headers.
 */
package com.haroldadmin.cnradapter

/** Stand-in for NetworkResponseAdapter's response type: a body on success, else the error body or the failure. */
sealed class NetworkResponse<out S : Any, out E : Any> {
    class Success<S : Any, E : Any>(val body: S, val code: Int) : NetworkResponse<S, E>()
    class ServerError<E : Any>(val body: E?, val code: Int) : NetworkResponse<Nothing, E>()
    class NetworkError(val error: Throwable) : NetworkResponse<Nothing, Nothing>()
}
