/*
 * Builds the TV home screen: a refreshable vertical list of content rows, an optional logo, and a
 * button that opens the TV table of contents. refreshContent requests the content guide and the
 * feed sections of the configured groups, waits for both, and hands them to ContentAdapter on the
 * main thread. Taps from rows come back through the EventHandler object, which opens items or
 * section links. SectionService events drive refreshes and the following button, and the loading
 * flag keeps refreshes from overlapping.
 */
package flipboard.tv

import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.feed.item.ValidItem
import app.misc.ActivityUtils
import app.misc.SectionChecks
import app.misc.Subscriptions
import app.observers.SimpleObserver
import app.resources.Colors
import app.resources.Layouts
import app.resources.ResourceIds
import util.ViewUtils
import com.flipboard.data.models.ValidSectionLink
import flipboard.activities.FlipboardActivity
import flipboard.activities.FlipboardLocalTvActivity
import flipboard.gui.ContentListener
import flipboard.gui.section.ItemNavigation
import flipboard.gui.section.MagazineSectionLinks
import flipboard.model.FeedItem
import flipboard.service.ContentChanged
import flipboard.service.FlipboardManager
import flipboard.service.ConfigProvider
import flipboard.service.Section
import flipboard.service.SectionService
import flipboard.service.SectionService2
import flipboard.service.UserTitlesChanged
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

internal class TvHomeView(val activity: FlipboardActivity, shouldShowHomeLogo: Boolean)
    : ConstraintLayout(activity), ContentListener {

    private val view = LayoutInflater.from(activity).inflate(Layouts.tvHome, this, true).apply {
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        )
    }
    private val homeLogo = view.findViewById<View>(ResourceIds.homeLogo).apply {
        visibility = if (shouldShowHomeLogo) VISIBLE else GONE
    }
    private val homeLogoBackground = view.findViewById<View>(ResourceIds.homeLogoBackground).apply {
        visibility = if (shouldShowHomeLogo) VISIBLE else GONE
    }

    private var loading = false

    /**
     * Shared with every row through the adapter; routes taps to navigation under the usage source
     * this view uses throughout.
     */
    private val eventHandler = object : EventHandler {
        override fun onItemClick(item: ValidItem<FeedItem>, sectionId: String, itemView: View) {
            val section = FlipboardManager.instance.user.getSectionById(sectionId)
            ItemNavigation.openItem(
                item = item,
                section = section,
                activity = activity,
                errorWhenMissingSection = false,
                startedFromView = itemView,
                usageSource = "flipboard_tv_home"
            )
        }

        override fun onSectionLinkClick(sectionLink: ValidSectionLink) {
            // The configured local remote id opens the local TV screen; every other link goes
            // through the generic section launcher.
            if (sectionLink.remoteId == ConfigProvider.getConfig().flipboardTvLocalRemoteId) {
                FlipboardLocalTvActivity.start(activity)
            } else {
                MagazineSectionLinks.SectionLauncherCompanion.fromSectionLink(sectionLink)
                        .navigate(activity, "flipboard_tv_home")
            }
        }
    }

    private val followingButton = view.findViewById<View>(ResourceIds.followingButton).apply {
        setOnClickListener { openToc(it) }
    }

    /**
     * Declared before recyclerView so it is already initialized when the list is set up.
     */
    private val adapter = ContentAdapter(activity, eventHandler)
    private val refreshLayout = view.findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout).apply {
        setColorSchemeResources(Colors.refreshIndicator)
        setOnRefreshListener { refreshContent() }
    }
    private val recyclerView = view.findViewById<RecyclerView>(ResourceIds.contentList).apply {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // The qualified reference is needed because, inside apply, a bare adapter would name the
        // RecyclerView's own property.
        adapter = this@TvHomeView.adapter
    }

    /**
     * value and reason are ignored; any reload request runs a full refresh.
     */
    override fun reload(value: String, reason: String) {
        refreshContent()
    }

    override fun getView(): View = view
    override fun onReady() {}

    private fun refreshContent() {
        // Calls made while a refresh is in flight are dropped, not queued; the flag clears in
        // doFinally.
        if (loading) {
            return
        }
        loading = true
        refreshLayout.isRefreshing = true

        // Subscribers and non-subscribers see different configured group lists.
        val tvContents = if (Subscriptions.isSubscribed()) {
            ConfigProvider.getConfig().flipboardTvHomeContents
        } else {
            ConfigProvider.getConfig().flipboardTvHomeContentsNoSub
        }
        val configObservable = ViewUtils.subscribeOnIo(
            FlipboardManager.instance.api.getContentGuide()
        )
        // Filled by fetchSections below; serialized so values pushed from other threads are
        // delivered one at a time.
        val sectionsObservable = PublishSubject.create<List<Section>>().toSerialized()

        // zip waits for one value from each source and pairs them, so the adapter updates only
        // after both the guide and the sections have arrived.
        val combined = Observable.zip(configObservable, sectionsObservable) { configContentGuide, sections ->
            Pair(configContentGuide, sections)
        }
        ViewUtils.observeOnMain(combined).doOnNext { (config, sections) ->
            val premiumSections = config.sections?.firstOrNull { it.isGroup("premium") }?.sections
            getAdapter().updateContent(tvContents, sections, premiumSections)
        }.doFinally {
            loading = false
            refreshLayout.isRefreshing = false
        }.subscribe(SimpleObserver())

        // Only groups with a remote id need a feed section; those ids are looked up among the
        // user's sections.
        val sections = tvContents.mapNotNull {
            it.remoteId?.let { remoteId ->
                FlipboardManager.instance.user.getSectionById(remoteId)
            }
        }
        // The zip above is subscribed before this fetch starts, because a PublishSubject passes on
        // only values emitted after someone subscribes.
        SectionService2.fetchSections(
            sections,
            true,
            false,
            30,
            resultSubject = sectionsObservable
        )
    }

    private fun updateFollowingButton() {
        // Visible when at least one of the user's sections counts as a TV section.
        followingButton.visibility = if (FlipboardManager.instance.user.sections.any { SectionChecks.isTvSection(it) }) {
            VISIBLE
        } else {
            GONE
        }
    }

    private fun openToc(view: View) {
        FlipboardTvTocActivity.start(activity, "flipboard_tv_home")
    }

    private fun getAdapter() = adapter

    /**
     * Placed last so every view property above is initialized before updateFollowingButton touches
     * followingButton. Nothing here loads content; refreshContent runs only from reload, the
     * pull-to-refresh gesture or a ContentChanged event.
     */
    init {
        updateFollowingButton()
        val events = ViewUtils.observeOnMain(SectionService.events()).doOnNext { event ->
            if (event is ContentChanged) {
                refreshContent()
            } else if (event is UserTitlesChanged) {
                updateFollowingButton()
            }
        }
        // The event stream is subscribed through ActivityUtils.bindView with the root view.
        ActivityUtils.bindView(events, view).subscribe()
    }

    /**
     * Implemented once above and passed through ContentAdapter to the view holders.
     */
    interface EventHandler {
        fun onItemClick(item: ValidItem<FeedItem>, sectionId: String, itemView: View)
        fun onSectionLinkClick(sectionLink: ValidSectionLink)
    }
}
