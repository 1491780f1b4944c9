package flipboard.model

/** Who a magazine belongs to, as its info dialog shows them. */
class Author(val authorDisplayName: String, val authorImage: Image?)
