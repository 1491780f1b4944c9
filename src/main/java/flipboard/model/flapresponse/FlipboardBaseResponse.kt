package flipboard.model.flapresponse

/** The fields every server reply carries. */
open class FlipboardBaseResponse(
    var success: Boolean = false,
    var errorcode: Int = 0,
    var errormessage: String? = null,
)
