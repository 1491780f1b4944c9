package com.flipboard.networking.flap.data

/** The fields every server reply carries; activityUid names the activity a post created. */
open class FlapResult(
    var success: Boolean? = null,
    var code: Int? = null,
    var errorCode: Int? = null,
    var message: String? = null,
    var errorMessage: String? = null,
    var activityUid: String? = null,
)
