/*
 * A Section holds one feed's identity (its remote id), what the app knows about it in Meta, and
 * its last page of items together with the time they arrived. Changes are announced on two buses:
 * each section's own eventBus carries item, pin and load events, while the companion's shared bus
 * carries contributor updates for all sections. Items come only through setItems, which stamps the
 * time needsRefresh checks; coverItem derives a cover from the title and the first item that has
 * an image.
 */
package flipboard.service

import android.net.Uri
import android.view.View
import extensions.bindTo
import flipboard.model.Ad
import flipboard.model.Commentary
import flipboard.model.FeedItem
import flipboard.model.FeedSectionLink
import flipboard.model.TocSection
import flipboard.toolbox.EventBus
import flipboard.toolbox.usage.UsageEvent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/** One feed the user can open: a topic, magazine, profile, board; its items come from the server. */
class Section(
    val remoteId: String,
    var feedType: String?,
    var title: String?,
    var service: String?,
    var imageUrl: String?,
    var isPrivate: Boolean,
) {
    /**
     * A link without a remote id becomes a section with an empty id; a section made from a link is
     * never private.
     */
    constructor(link: FeedSectionLink) : this(link.remoteid ?: "", link.feedType, link.title, link.service, link.image?.originalURL, false)

    constructor(toc: TocSection) : this(toc.remoteid, toc.feedType, toc.title, toc.service, toc.imageURL, toc._private) {
        boardId = toc.boardId
    }

    /**
     * Builds the profile id from the account's user id, e.g. userid "42" gives
     * "flipboard/user%2F42", the same id forUserId("42") returns.
     */
    constructor(account: Account) : this("flipboard/user%2F${account.userService.userid}", "profile", account.name, account.service, account.avatarUrl, false)

    val meta = Meta()
    var boardId: String? = null
    /**
     * Belongs to this instance alone, separate from the companion bus, so listeners must subscribe
     * on the instance the screen shows.
     */
    val eventBus = EventBus<Event>()
    var items: List<FeedItem> = emptyList()
        private set
    /**
     * Stays 0 until the first setItems, so a new section always needs a refresh.
     */
    private var itemsTime = 0L
    private var newlyCreated = false
    private var pinnedItemId: String? = null
    private var cover: FeedItem? = null
    private var adMetricValues: Ad.MetricValues? = null
    var isLoading = false
        private set

    /** The magazine's owner and contributors, once loaded ([loadContributors]). */
    var contributors: List<Commentary> = emptyList()
        private set

    val sectionId: String get() = remoteId
    val feedId: String get() = remoteId
    /**
     * A magazine is recognized by type or by a "sid/" id, so a magazine link with no feedType
     * still counts.
     */
    val isMagazine: Boolean get() = feedType == "magazine" || remoteId.startsWith("sid/")
    val isProfile: Boolean get() = feedType == "profile"
    val isBoard: Boolean get() = feedType == "board"
    val isTopic: Boolean get() = feedType == "topic"
    val isPublic: Boolean get() = !isPrivate
    val displayName: String? get() = title
    val usageInfo: Map<UsageEvent.CommonEventData, Any?> get() = mapOf(UsageEvent.CommonEventData.section_id to remoteId)

    /** The contributors' names, or null before they are loaded. */
    val contributorCommentary: String? get() = contributors.mapNotNull { it.authorDisplayName }.joinToString().takeIf { it.isNotEmpty() }

    /** The item a cover shows for the section: its title, image and social counts. */
    val coverItem: FeedItem
        get() = (cover ?: FeedItem().also { cover = it }).apply {
            // One FeedItem is made on first access and then reused, so every read rewrites the
            // same object: callers holding an earlier coverItem see later titles and images.
            type = "sectionCover"; id = remoteId; socialActivityId = remoteId; sectionID = remoteId
            title = this@Section.title; canReply = true; canShareLink = true
            // Recomputed on each read: the first current item with an image, or null when none has
            // one; e.g. after setItems with a text item then a photo item, the cover shows the
            // photo.
            mainItem = this@Section.items.firstOrNull { it.availableImage != null }
        }

    /** Loads the owner and contributors from the server, then tells the sections' listeners. */
    fun loadContributors() {
        // The request runs on the io scheduler and the result is handled on the main thread, so
        // contributors and meta only change there.
        FlipboardManager.instance.api.getMagazineContributors(remoteId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ response ->
            contributors = response.items.orEmpty()
            // The first entry's author link becomes the profile link; an empty list sets it to
            // null.
            meta.profileSectionLink = contributors.firstOrNull()?.findAuthorSectionLink()
            // Posted on the companion bus shared by all sections, not on this section's eventBus,
            // so listeners check event.section.
            bus.post(Event.ContributorsUpdated(this))
        }, { })
    }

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
        // Posted even when the id is unchanged; observePinnedState recomputes from the field, not
        // from the event.
        eventBus.post(Event.PinnedItemChanged(this))
    }

    fun clearPinnedItem() = setPinnedItemId(null)

    /** Whether the item [itemId] is the pinned one, each time the pinned item changes, while [view] is attached. */
    fun observePinnedState(view: View, itemId: String?) = eventBus.events().filter { it is Event.PinnedItemChanged }.map { pinnedItemId == itemId }.bindTo(view)

    /** Keeps the tracking URLs of the ad that showed this section. */
    fun setAdMetricValues(values: Ad.MetricValues?) {
        adMetricValues = values
    }

    /** Sections whose feed may not be liked or shared (another service's private feed). */
    fun isSocialRestricted() = isPrivate && service != null && service != "flipboard"

    /**
     * Compares remote ids only, so two separate instances of one feed count as the same section.
     */
    fun isSameSection(other: Section?) = other != null && other.remoteId == remoteId

    /** Whether [id] names this section, encoded ("topic%2Fx") or not ("topic/x"). */
    fun matchesRemoteId(id: String?) = id != null && Uri.decode(id) == Uri.decode(remoteId)

    fun isFollowing() = FlipboardManager.instance.user.isFollowing(this)

    /**
     * Without a known owner id nobody is the owner.
     */
    fun isOwner(user: SectionService) = meta.ownerid != null && meta.ownerid == user.uid

    /** Sections the user may change: their own magazines and their boards. */
    fun canEdit() = isBoard || isOwner(FlipboardManager.instance.user)

    /** The personalised feeds: the cover feed ("For You") and boards. */
    fun isCustomizable() = isBoard || feedType == "cover"

    /**
     * Guests can't follow, and owners can't follow their own sections.
     */
    fun canFollow(user: SectionService) = !user.isReadOnly() && !isOwner(user)

    /**
     * e.g. a guest never can; a signed-in user can flip into a magazine they own, or one whose
     * meta target matches a magazine they contribute to.
     */
    fun canComposeFlip(user: SectionService) = isMagazine && !user.isReadOnly() && (isOwner(user) || user.isMagazineContributor(meta.magazineTarget))

    /** Tells the section's listeners that loading its items started, finished or failed. */
    fun postLoadEvent(event: LoadEvent) {
        // Only Started sets isLoading; Finished and Failed both clear it. The flag is set before
        // posting so listeners read the new value.
        isLoading = event is LoadEvent.Started
        eventBus.post(event)
    }

    /** The items the section holds now. */
    fun observeItems() = xl.l_2.e0(items)

    /** Replaces the items with a fresh page from the server and tells the section's listeners. */
    fun setItems(newItems: List<FeedItem>) {
        items = newItems
        // Restarts the 15-minute window needsRefresh checks; e.g. items set at 10:00 are stale
        // after 10:15. The list is replaced as given, never appended to.
        itemsTime = System.currentTimeMillis()
        eventBus.post(Event.ItemsChanged(this))
    }

    /** What the app keeps about a section beyond its link. */
    class Meta {
        var ownerid: String? = null
        var profileSectionLink: FeedSectionLink? = null
        var magazineTarget: String? = null
        var magazineContributorsCanInviteOthers = false
        var magazineBellNotificationsEnabled = false
        var rootTopic: String? = null
        var dynamicFeed = false
        var videoIcon = false
        var briefingSectionImageUrl: String? = null
        var lastShownBrivoRiaTimeMillis = 0L
    }

    /**
     * Every event names its section, so one listener on a shared bus can filter by section.
     */
    sealed class Event(val section: Section) {
        class ItemsChanged(section: Section) : Event(section)
        class ContributorsUpdated(section: Section) : Event(section)
        class PinnedItemChanged(section: Section) : Event(section)
    }

    /**
     * Load events are Events too, so they travel on the same per-section eventBus that
     * postLoadEvent uses.
     */
    sealed class LoadEvent(section: Section) : Event(section) {
        class Started(section: Section) : LoadEvent(section)
        class Finished(section: Section) : LoadEvent(section)
        class Failed(section: Section) : LoadEvent(section)
    }

    companion object {
        /**
         * One bus for every section, unlike the per-instance eventBus.
         */
        private val bus = EventBus<Event>()

        /** Events of all sections. */
        fun eventBus() = bus

        /** The remote id of the profile of [username] / of the user [userId]. */
        fun forUsername(username: String) = "flipboard/username%2F$username"

        /**
         * Same form the Account constructor builds, so a profile reached either way matches by
         * remote id.
         */
        fun forUserId(userId: String) = "flipboard/user%2F$userId"
    }
}
