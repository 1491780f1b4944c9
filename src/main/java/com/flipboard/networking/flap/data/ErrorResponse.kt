package com.flipboard.networking.flap.data

/** The body of a failed call. */
class ErrorResponse(
    var success: Boolean = false,
    var code: Int? = null,
    var errormessage: String? = null,
)
