package flipboard.model

/** The section an item links to, as the server sends it inside the item. */
class FeedSection(
    var remoteid: String = "",
    var feedType: String? = null,
    var title: String? = null,
    var description: String? = null,
    var service: String? = null,
    var image: Image? = null,
    var tileImage: Image? = null,
)
