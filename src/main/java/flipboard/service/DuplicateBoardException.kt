/*
 * Turns one server failure into an exception: check hands back any response except an unsuccessful
 * one with error code 1110, which it throws with the server's message. Any other failure passes
 * through unchanged, so callers still test success themselves.
 */
package flipboard.service

import flipboard.model.BoardsResponse

/** The server refused a new board: the user already has one with that title. */
class DuplicateBoardException(message: String?) : Exception(message) {
    companion object {
        const val ERROR_CODE = 1110

        /** Throws when [response] says the board's title is taken, else hands it on. */
        @JvmStatic
        fun check(response: BoardsResponse): BoardsResponse {
            if (!response.success && response.errorcode == ERROR_CODE) throw DuplicateBoardException(response.errormessage)
            return response
        }
    }
}
