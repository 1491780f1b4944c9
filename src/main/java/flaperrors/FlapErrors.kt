/*
 * Helpers for reading a call's outcome: the server reply inside a successful result, and whether
 * an error is an I/O failure.
 */
package flaperrors

import com.flipboard.networking.flap.data.FlapResult
import java.io.IOException
import results.NetworkResult

/** The server's reply of a call, or null when the call got none. */
fun flapResultOf(result: NetworkResult<*>): FlapResult? = (result as? NetworkResult.Success<*>)?.data as? FlapResult

fun isNetworkException(error: Throwable): Boolean = error is IOException
