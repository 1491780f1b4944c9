package cover

import flipboard.model.Image

/** Someone who posts to a magazine: its owner or a contributor. */
class Contributor(val name: String, val image: Image?)
