/*
 * Holds a topic, board or magazine a user can pick, with its follower counts and optional
 * subsections. isSelected tracks the picker's choice and is marked transient, so serialization
 * skips it.
 */
package flipboard.model

/** A topic, board or magazine a user can pick or follow; the base of the pickers' row types. */
open class TopicInfo {
    var remoteid: String = ""
    var title: String = ""
    var feedType: String? = null
    var service: String? = null
    var author: String? = null
    var followers: Int = 0
    var followersFormatted: String? = null
    var tileImage: Image? = null
    var customizationType: String? = null
    var subsections: List<TopicInfo>? = null

    @Transient
    var isSelected: Boolean = false

    /**
     * Only the feedType "topic" counts; a null feedType is not a topic.
     */
    fun isTopic(): Boolean = feedType == "topic"
}
