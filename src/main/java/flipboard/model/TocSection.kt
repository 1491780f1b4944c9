package flipboard.model

/** A section as listed in the user's table of contents (boards, storyboards, favorites). */
class TocSection(
    var remoteid: String = "",
    var title: String? = null,
    var description: String? = null,
    var feedType: String? = null,
    var service: String? = null,
    var boardId: String? = null,
    var imageURL: String? = null,
    var _private: Boolean = false,
)
