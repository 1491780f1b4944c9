/*
 * A SectionService is the in-memory model of one user, identified by uid: setUserData replaces its
 * accounts, followed sections and magazines in one go from a server reply, and the add and remove
 * methods then edit the followed list locally. Lookups go by remote id, first among followed
 * sections and then among synthetic ones; magazine lookups go by the target taken from a
 * magazine's id. Changes are announced as ServiceEvent subclasses on the companion eventBus, which
 * all users share.
 */
package flipboard.service

import flipboard.model.FeedSectionLink
import flipboard.model.FeedItem
import flipboard.model.Magazine
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import flipboard.model.TopicInfo
import flipboard.toolbox.EventBus

/** The signed-in user (uid "0" is a guest): accounts, followed sections and magazines. */
class SectionService(uid: String) {
    /**
     * Changed by setUserData, which also saves it under KEY_UID.
     */
    var uid: String = uid
        internal set
    val userId: String get() = uid
    /**
     * Guest, logged-in and requires-login all derive from this one check, so they change together
     * when setUserData sets a real uid.
     */
    val isGuest: Boolean get() = uid == "0"
    val isLoggedIn: Boolean get() = !isGuest
    val requiresLogin: Boolean get() = isGuest
    val isBriefingUser: Boolean get() = false

    /**
     * Keyed by service name; setUserData skips any UserService without one.
     */
    private val accounts = mutableMapOf<String, Account>()
    val sections = mutableListOf<Section>()
    val magazines = mutableListOf<Magazine>()
    private val contributorMagazines = mutableListOf<Magazine>()
    /**
     * Set once setUserData has run; nothing here clears it.
     */
    private var loaded = false
    private var magazinesDirty = true
    private val recommendedTopics = mutableListOf<TopicInfo>()

    fun isLoaded() = loaded

    fun isReadOnly() = isGuest

    fun isLoggedOutOrDemoUser() = isGuest

    /**
     * A signed-in user with no "flipboard" account entry, e.g. a real uid given with an empty
     * service list.
     */
    fun isAnonymousUser() = isLoggedIn && getAccount("flipboard") == null

    fun getAccount(service: String?): Account? = accounts[service]

    /**
     * A null service and the app's own always count as signed in; any other service needs an
     * account entry.
     */
    fun isLoggedInTo(service: String?) = service == null || service == "flipboard" || accounts.containsKey(service)

    fun getUsernameFor(service: String) = getAccount(service)?.username

    /** Sections the app makes up (the view history): found by id, never followed. */
    val syntheticSections = mutableListOf<Section>()

    /**
     * Followed sections win over synthetic ones with the same id; a null id never matches, since
     * remote ids are non-null.
     */
    fun getSectionById(id: String?) = sections.find { it.remoteId == id } ?: syntheticSections.find { it.remoteId == id }

    fun findSection(id: String?) = getSectionById(id)

    /**
     * Goes by remote id, so a different instance of a followed feed counts as followed.
     */
    fun isFollowing(section: Section) = getSectionById(section.remoteId) != null

    fun getContributorMagazines(): List<Magazine> = contributorMagazines

    /**
     * Owned magazines come first, so the lookups below prefer them over contributed ones with the
     * same target.
     */
    fun getAllMagazines(): List<Magazine> = magazines + contributorMagazines

    /**
     * Matches the second path part of each remote id; e.g. "sid/abc/7" has target "abc".
     */
    fun findMagazine(target: String?) = getAllMagazines().find { targetOf(it) == target }

    /** The user's or a contributed magazine, by remote id or target. */
    fun getMagazine(id: String?) = getAllMagazines().find { it.remoteid == id || targetOf(it) == id }

    /** Topics to offer for a new board: the server's recommended boards the user doesn't follow yet. */
    fun suggestedTopics() = recommendedTopics.filter { getSectionById(it.remoteid) == null }

    fun setRecommendedTopics(topics: List<TopicInfo>) {
        // Clears first, so each call replaces the whole list; duplicates within topics are kept.
        recommendedTopics.clear()
        recommendedTopics.addAll(topics)
    }

    /**
     * Only contributed magazines count; e.g. with a contributed magazine "sid/abc/7", target "abc"
     * makes the user a contributor.
     */
    fun isMagazineContributor(target: String?) = contributorMagazines.any { targetOf(it) == target }

    // A magazine's remote id is "sid/<target>/<owner uid>".
    private fun targetOf(magazine: Magazine) = magazine.remoteid.split('/').getOrNull(1)

    fun setMagazinesDirty(dirty: Boolean) {
        magazinesDirty = dirty
    }

    /**
     * Returns the followed or synthetic section when one exists, ignoring the other arguments; a
     * null id builds a section with an empty id.
     */
    fun findOrCreateSection(remoteId: String?, feedType: String?, title: String?, service: String?, imageUrl: String?, isPrivate: Boolean) =
        getSectionById(remoteId) ?: Section(remoteId ?: "", feedType, title, service, imageUrl, isPrivate)

    /**
     * The link only builds a new section when none with its remote id is known.
     */
    fun findOrCreateSection(link: FeedSectionLink) = getSectionById(link.remoteid) ?: Section(link)

    /** Follows [section] (adds it to the user's sections at [index]; -2 or out of range adds it last). */
    fun addSection(section: Section, index: Int, genActivity: Boolean, oneshot: Boolean, usageCategory: String?, usageData: Map<String, Any>?, usageType: String?) {
        // A section already followed, by remote id, is ignored with no event.
        if (isFollowing(section)) return
        // e.g. with three sections, index 1 inserts it second, while -2 or 3 appends; only 0 to 2
        // insert.
        if (index in sections.indices) sections.add(index, section) else sections.add(section)
        // Listeners get only the id and must look the section up again.
        eventBus.post(SectionChangedEvent(this, section.remoteId))
        // Only oneshot follows announce a title change, always flagged as changed.
        if (oneshot) eventBus.post(UserTitlesChanged(this, true))
    }

    /** Unfollows [section]. */
    fun removeSection(section: Section) {
        // Removes every entry with that remote id and posts only when something was removed.
        if (sections.removeAll { it.remoteId == section.remoteId }) eventBus.post(SectionChangedEvent(this, section.remoteId))
    }

    fun setMagazines(owned: List<Magazine>, contributed: List<Magazine>) {
        // Both lists are refilled in place, so anyone holding them sees the new contents.
        magazines.clear()
        magazines.addAll(owned)
        contributorMagazines.clear()
        contributorMagazines.addAll(contributed)
        magazinesDirty = false
    }

    /**
     * Always appends (index -2) and hands navFrom on as the usage category, with no usage type.
     */
    fun followSection(section: Section, genActivity: Boolean, oneshot: Boolean, navFrom: String?, usageData: Map<String, Any>?, rootTopic: String?, mentions: String?, referrer: String?) =
        addSection(section, -2, genActivity, oneshot, navFrom, usageData, null)

    /** The edition (locale of the content) changed: every section shows other content now. */
    fun onEditionChanged() {
        // Clears through setItems, so each section's own listeners get ItemsChanged before the
        // user-wide ContentChanged.
        sections.forEach { it.setItems(emptyList()) }
        eventBus.post(ContentChanged(this))
    }

    /** Takes what the server says about the user: accounts, followed sections and magazines. */
    fun setUserData(uid: String, services: List<UserService>, followed: List<Section>, owned: List<Magazine>, contributed: List<Magazine>) {
        // Compared before the lists are replaced: true when any title, the number of titles or
        // their order differs, e.g. the same feeds in a new order.
        val titlesChanged = followed.map { it.title } != sections.map { it.title }
        this.uid = uid
        // Saved so the next start can load this user; apply writes in the background.
        PreferencesProvider.getPreferences().edit().putString(KEY_UID, uid).apply()
        accounts.clear()
        // Rebuilt from scratch: an account missing from services is gone after this call.
        services.forEach { service -> service.service?.let { accounts[it] = Account(service) } }
        sections.clear()
        sections.addAll(followed)
        setMagazines(owned, contributed)
        // Events come last, so listeners see uid, accounts, sections and magazines all updated.
        loaded = true
        eventBus.post(UserTitlesChanged(this, titlesChanged))
        eventBus.post(ProfileHeaderRefreshEvent(this))
    }

    interface PinCallback {
        fun onError()
        fun onSuccess()
    }

    /** Pins [item] to the top of the magazine [section], or unpins it when it is pinned. */
    fun pinItem(section: Section, item: FeedItem, callback: PinCallback) {
        // Sends an empty id to unpin an already-pinned item; the magazine is addressed by its meta
        // target when known, else by remote id. Callbacks run on the main thread, and a failed
        // reply or an error both end in onError.
        FlipboardManager.instance.api.setMagazinePinnedItem(section.meta.magazineTarget ?: section.remoteId, if (item.pinned) "" else item.id)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ if (it.success) callback.onSuccess() else callback.onError() }, { callback.onError() })
    }

    companion object {
        /** The settings key of the signed-in user's id, read at start to load that user. */
        const val KEY_UID = "uid"
        /**
         * Shared by every SectionService instance; UserEvents.post and events() go through this
         * same bus.
         */
        val eventBus = EventBus<ServiceEvent>()

        fun events() = eventBus.events()
    }
}
