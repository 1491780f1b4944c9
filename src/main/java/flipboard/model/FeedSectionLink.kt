package flipboard.model

/** A link from an item or a section to another section (its author, magazine, profile, ...). */
class FeedSectionLink(
    var remoteid: String? = null,
    var type: String? = null,
    var feedType: String? = null,
    var title: String? = null,
    var description: String? = null,
    var image: Image? = null,
    var username: String? = null,
    var userID: String? = null,
    var verifiedType: String? = null,
    var service: String? = null,
    var followers: Int? = null,
)
