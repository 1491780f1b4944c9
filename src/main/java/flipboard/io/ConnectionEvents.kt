/*
 * Keeps the user's section list in step with the server. Sync.refresh fetches the config, user
 * info, state, contributed magazines and recommended boards on an IO thread, applies them on the
 * main thread and caches that load in FlipboardManager. save serializes all sections, compresses
 * them and sends them with the last known revision, counting saves in flight. A successful load or
 * save records the server revision and posts SectionsChanged, and addSection and removeSection
 * change the local user before saving.
 */
package flipboard.io

import android.util.Log
import com.google.gson.Gson
import flipboard.model.Magazine
import flipboard.model.TopicInfo
import flipboard.model.UserInfo
import flipboard.model.UserState
import flipboard.service.ConfigProvider
import flipboard.service.FlipboardManager
import flipboard.service.Section
import flipboard.service.SectionService
import flipboard.service.UserService
import flipboard.toolbox.EventBus
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.ByteArrayOutputStream
import java.net.URLEncoder
import java.util.concurrent.atomic.AtomicInteger
import java.util.zip.DeflaterOutputStream
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/** The user's sections as the server keeps them: the load at start, saving changes back, and the event that they changed. */
object ConnectionEvents {
    /**
     * Subscribers get SectionsChanged after each successful load and each successful save.
     */
    val eventBus = EventBus<Event>()
    /**
     * One Sync for the whole app, so its revision and pending count are shared by all callers.
     */
    val sync = Sync()

    sealed class Event {
        /** The user's sections were loaded or changed. */
        object SectionsChanged : Event()
    }

    data class UserSections(val sections: List<Section>)

    /** The user's sections, once the user is loaded. */
    fun loadSections() = sync.loaded().map { UserSections(it.sections.toList()) }

    /** Follows [section] and saves the user's sections on the server; emits the section once saved. */
    fun addSection(section: Section, reason: String): Observable<Section> {
        // Changes the local user first; the save that follows sends the whole section list, not
        // just this section.
        FlipboardManager.instance.user.addSection(section, -2, true, true, reason, null, null)
        return sync.save().map { section }
    }

    /** Unfollows [section] and saves the user's sections on the server. */
    fun removeSection(section: Section, reason: String) {
        // Failures are only logged, tagged with the reason.
        SectionsManager.removeSection(section).subscribe({ }, { Log.w("ConnectionEvents", "remove ($reason) not saved", it) })
    }

    class Sync {
        /**
         * Atomic because it is changed when a save is subscribed to and when it terminates, which
         * can happen on different threads.
         */
        private val pending = AtomicInteger()
        /**
         * The server's last revision, taken from a load or a successful save; null until one of
         * these happens, and sent with each save.
         */
        private var revision: Int? = null

        /** Changes not yet saved on the server. */
        fun pendingCount() = pending.get()

        /** The user once loaded: the last load, or a new one if none ran. */
        fun loaded(): xl.l_2<SectionService> = FlipboardManager.instance.userLoad?.let { xl.l_2(it) } ?: refresh()

        /** Loads the signed-in user (the id kept in the settings; none is a guest) from the server, with the config. */
        fun refresh(): xl.l_2<SectionService> {
            // fetch runs on IO, and map applies its returned function on the main thread; cache
            // shares one run and its result among all subscribers.
            val observable = Observable.fromCallable { fetch() }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).map { it() }.cache()
            // Stored before subscribing, so loaded called in the meantime reuses this load instead
            // of starting another.
            FlipboardManager.instance.userLoad = observable
            // This subscription starts the load at once, even if the caller never subscribes;
            // cache replays the result later.
            observable.subscribe({ eventBus.post(Event.SectionsChanged) }, { Log.w("ConnectionEvents", "user load failed", it) })
            return xl.l_2(observable)
        }

        /** Saves the user's sections on the server. */
        fun save(): xl.l_2<UserState> {
            val manager = FlipboardManager.instance
            val data = UserState.Data(manager.user.sections.map { it.toTocSection() })
            val form = "data=" + URLEncoder.encode(Gson().toJson(data), "UTF-8")
            // use closes the deflater, which finishes the compressed stream before the outer also
            // returns and its bytes are read.
            val bytes = ByteArrayOutputStream().also { out -> DeflaterOutputStream(out).use { it.write(form.toByteArray()) } }.toByteArray()
            // Example: a form of "data=" plus URL-encoded JSON is sent deflated under the
            // form-urlencoded type; a non-numeric uid makes toLong throw.
            return xl.l_2(manager.api.putUserState(manager.user.uid.toLong(), revision, bytes.toRequestBody("application/x-www-form-urlencoded".toMediaType()))
                .doOnSubscribe { pending.incrementAndGet() }
                .doFinally { pending.decrementAndGet() }
                .map { state -> state.also { if (!it.success) throw IllegalStateException(it.errormessage) } }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // A reply with success false was already turned into an error, so this runs
                    // only for accepted saves, on the main thread.
                    revision = it.revision
                    eventBus.post(Event.SectionsChanged)
                })
        }

        // Runs off the main thread; the returned function sets what it loaded on the user (on the main thread).
        private fun fetch(): () -> SectionService {
            val manager = FlipboardManager.instance
            // A failed config load is logged, and the user load continues.
            runCatching { ConfigProvider.load() }.onFailure { Log.w("ConnectionEvents", "config load failed", it) }
            var uid = manager.preferences().getString(SectionService.KEY_UID, null) ?: "0"
            // uid is set before the info request and set again afterward, when a missing or failed
            // answer turns it back to "0".
            manager.user.uid = uid
            val info: UserInfo? = if (uid == "0") null else manager.api.getUserInfo(1).blockingFirst().takeIf { it.success }
            if (info == null) uid = "0"
            manager.user.uid = uid
            // The state from the user info is preferred; otherwise, as for guests, it is fetched
            // separately.
            val state = info?.states?.firstOrNull() ?: manager.api.getUserState(null).blockingFirst()
            // Contributed magazines are fetched only for a signed-in user.
            val contributed: List<Magazine> = if (info == null) emptyList() else manager.api.getContributorMagazines(uid).blockingFirst().magazines.orEmpty()
            // A board failure yields an empty list, while failures of the other blocking calls
            // propagate and end the load with an error.
            val topics: List<TopicInfo> = runCatching { manager.api.getRecommendedBoards().blockingFirst().boards.orEmpty() }.getOrDefault(emptyList())
            // Nothing on the user changes until this function runs on the main thread.
            return {
                val services = listOfNotNull(info?.let { UserService("flipboard", uid, it.username, it.name, it.email, it.description, it.image?.originalURL) })
                manager.user.setUserData(uid, services, state.state?.data?.tocSections.orEmpty().map(::Section), info?.magazines.orEmpty(), contributed)
                manager.user.setRecommendedTopics(topics)
                // Later saves send this revision until a successful save replaces it.
                revision = state.revision
                manager.user
            }
        }
    }
}
