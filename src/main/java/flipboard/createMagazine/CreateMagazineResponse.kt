package flipboard.createMagazine

import flipboard.model.Magazine
import flipboard.model.flapresponse.FlipboardBaseResponse

/** Reply to creating a magazine: the new magazine. */
class CreateMagazineResponse(var magazine: Magazine? = null) : FlipboardBaseResponse()
