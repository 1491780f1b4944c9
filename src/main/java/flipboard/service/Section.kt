package flipboard.service

import flipboard.model.FeedItem
import flipboard.model.FeedSectionLink
import flipboard.model.TocSection
import flipboard.toolbox.EventBus

/** One feed the user can open: a topic, magazine, profile, board; its items come from the server. */
class Section(
    val remoteId: String,
    var feedType: String?,
    var title: String?,
    var service: String?,
    var imageUrl: String?,
    var isPrivate: Boolean,
) {
    constructor(link: FeedSectionLink) : this(link.remoteid ?: "", link.feedType, link.title, link.service, link.image?.originalURL, false)

    constructor(toc: TocSection) : this(toc.remoteid, toc.feedType, toc.title, toc.service, toc.imageURL, toc._private) {
        boardId = toc.boardId
    }

    constructor(account: Account) : this("flipboard/user%2F${account.userService.userid}", "profile", account.name, account.service, account.avatarUrl, false)

    val meta = Meta()
    var boardId: String? = null
    val eventBus = EventBus<Event>()
    var items: List<FeedItem> = emptyList()
        private set
    private var itemsTime = 0L
    private var newlyCreated = false
    private var pinnedItemId: String? = null

    val sectionId: String get() = remoteId
    val isMagazine: Boolean get() = feedType == "magazine" || remoteId.startsWith("sid/")
    val isProfile: Boolean get() = feedType == "profile"
    val isBoard: Boolean get() = feedType == "board"
    val isTopic: Boolean get() = feedType == "topic"

    fun toTocSection() = TocSection(remoteId, title, null, feedType, service, boardId, imageUrl, isPrivate)

    /** Whether the items are missing or older than 15 minutes. */
    fun needsRefresh() = System.currentTimeMillis() - itemsTime > 15 * 60 * 1000

    /** Marks a board the user just created (it is offered for personalizing). */
    fun setNewlyCreated(value: Boolean) {
        newlyCreated = value
    }

    fun isNewlyCreated() = newlyCreated

    fun setPinnedItemId(id: String?) {
        pinnedItemId = id
    }

    fun clearPinnedItem() {
        pinnedItemId = null
    }

    /** Sections whose feed may not be liked or shared (another service's private feed). */
    fun isSocialRestricted() = isPrivate && service != null && service != "flipboard"

    fun isSameSection(other: Section?) = other != null && other.remoteId == remoteId

    fun isFollowing() = FlipboardManager.instance.user.isFollowing(this)

    fun isOwner(user: SectionService) = meta.ownerid != null && meta.ownerid == user.uid

    fun canFollow(user: SectionService) = !user.isReadOnly() && !isOwner(user)

    fun canComposeFlip(user: SectionService) = isMagazine && !user.isReadOnly() && (isOwner(user) || user.isMagazineContributor(meta.magazineTarget))

    /** Replaces the items with a fresh page from the server and tells the section's listeners. */
    fun setItems(newItems: List<FeedItem>) {
        items = newItems
        itemsTime = System.currentTimeMillis()
        eventBus.post(Event.ItemsChanged(this))
    }

    /** What the app keeps about a section beyond its link. */
    class Meta {
        var ownerid: String? = null
        var magazineTarget: String? = null
        var magazineContributorsCanInviteOthers = false
        var magazineBellNotificationsEnabled = false
        var rootTopic: String? = null
        var dynamicFeed = false
        var videoIcon = false
        var briefingSectionImageUrl: String? = null
        var lastShownBrivoRiaTimeMillis = 0L
    }

    sealed class Event(val section: Section) {
        class ItemsChanged(section: Section) : Event(section)
        class ContributorsUpdated(section: Section) : Event(section)
    }

    companion object {
        private val bus = EventBus<Event>()

        /** Events of all sections. */
        fun eventBus() = bus

        /** The remote id of the profile of [username] / of the user [userId]. */
        fun forUsername(username: String) = "flipboard/username%2F$username"

        fun forUserId(userId: String) = "flipboard/user%2F$userId"
    }
}
