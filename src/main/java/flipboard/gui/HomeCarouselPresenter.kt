/*
 * Builds and drives the home carousel screen. It inflates a layout holding a pager, an overlay and
 * a title strip, attaches a HomeCarouselAdapter to the pager, and keeps the selected page, the
 * view model and saved state in step. Section lists are loaded on an IO thread and applied on the
 * main thread by refreshSections, which also re-targets the pager after each reload and then runs
 * follow-up work. Board creation goes through onCreateBoard, which can send anonymous users to
 * login first and leaves the new board in pendingSection for the next sections-changed reload. All
 * event subscriptions are bound to the activity's lifetime.
 */
package flipboard.gui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import androidx.viewpager.widget.PagerAdapter.POSITION_NONE
import androidx.viewpager.widget.ViewPager
import app.misc.ActivityUtils
import common.AppPrefs
import common.TooltipManager
import common.UsageHelper
import app.misc.UserCommsManager
import core.R
import dialogs.AlertDialogFragment
import dialogs.CreatingBoardDialog
import flipboard.activities.AccountLoginActivity
import flipboard.activities.FlipboardActivity
import flipboard.gui.board.ActivityLauncher
import flipboard.gui.board.BoardActions
import flipboard.gui.board.BoardsRecyclerView
import flipboard.gui.board.HomeCarouselActivity
import flipboard.gui.board.HomeCarouselAdapter
import flipboard.gui.board.HomeEditLauncher
import flipboard.gui.board.PersonalizeBoardDialog
import flipboard.gui.board.SlidingTitleLayout
import flipboard.gui.section.SectionViewUtils
import flipboard.io.ConnectionEvents
import flipboard.model.FeedItem
import flipboard.model.TopicInfo
import flipboard.service.ConfigProvider
import flipboard.service.DuplicateBoardException
import flipboard.service.FlipboardManager
import flipboard.service.Section
import flipboard.service.SectionChangedEvent
import flipboard.service.UserEvents
import flipboard.toolbox.usage.UsageEvent
import io.reactivex.rxjava3.core.Observable
import reactive.ObserverAdapter
import tracking.LoginPromptTracker
import util.ActivityEvents
import util.ViewUtils
import java.util.concurrent.TimeUnit

/**
 * Acts as the ContentListener for the carousel: onPageEnter and onPageExit toggle the adapter's
 * flip-open mode once per entry, and getView hands out the inflated layout.
 */
class HomeCarouselPresenter(
        private val activity: FlipboardActivity,
        model: HomeCarouselActivity.HomeViewModel,
        savedInstanceState: Bundle?
) : ContentListener {
    /**
     * The layout is inflated with no parent, so it takes no layout params from a container, and
     * the lint warning for that is suppressed.
     */
    @SuppressLint("InflateParams")
    private val inflatedView: View = LayoutInflater.from(activity).inflate(R.layout.home_carousel, null)
    private val viewPager = inflatedView.findViewById<HomeCarouselViewPager>(R.id.home_carousel_pager)
    private val overlayView = inflatedView.findViewById<View>(R.id.home_carousel_overlay)
    private val titleLayout = inflatedView.findViewById<SlidingTitleLayout>(R.id.home_carousel_title_layout)
    private val editButton = inflatedView.findViewById<View>(R.id.home_carousel_edit_button)
    /**
     * Guards onPageEnter and onPageExit so the analytics event and setFlipOpen run once per
     * enter/exit pair, not on every callback.
     */
    private var carouselEntered: Boolean = false

    val adapter: HomeCarouselAdapter
    /**
     * Becomes true after the first successful load in refreshSections. Until then, page changes
     * don't write to the view model and showSearchTooltip defers itself.
     */
    private var sectionsLoaded = false
    /**
     * Set when a created board has been added to the home sections. showPendingSection consumes it
     * after the next SectionsChanged reload.
     */
    private var pendingSection: NewlyAddedSection? = null
    /**
     * Holds work to replay after login. It is cleared when login fails or once runPendingCallback
     * has run it.
     */
    private var pendingCallback: (() -> Unit)? = null
    /**
     * Set true on every Paused event for this activity. The next Resumed event refreshes the
     * current page and clears it.
     */
    private var creatingBoard: Boolean = false
    /**
     * Records a tooltip request made before sections loaded. Only the SectionsChanged reload
     * checks it and shows the tooltip.
     */
    private var tooltipPending: Boolean = false
    private val contentView: View

    /**
     * canPersonalize decides whether the personalize dialog opens once the pager has scrolled to
     * the new section.
     */
    data class NewlyAddedSection(val remoteId: String, val canPersonalize: Boolean)

    val feedItems: List<FeedItem>
        get() = adapter.feedItems

    val currentSectionId: String
        get() = adapter.getPageId(viewPager.currentItem)

    val currentSection: Section?
        get() = adapter.getSectionAt(viewPager.currentItem)

    init {
        val savedSectionId: String?
        var initialState: Pair<Int, Bundle>? = null
        // Saved state is only restored while it is younger than the configured maximum age
        if (savedInstanceState != null
                && SystemClock.elapsedRealtime() - savedInstanceState.getLong("saved_section_id_timestamp") < TimeUnit.SECONDS.toMillis(ConfigProvider.getConfig().maxStateRestoreAgeSeconds)) {
            // For example, if maxStateRestoreAgeSeconds is 60 and the bundle was stamped 90
            // seconds ago by elapsedRealtime, both the saved section id and the page state are
            // dropped.
            savedSectionId = savedInstanceState.getString("saved_section_id")
            // saveState only writes this bundle when the current page was not at its start, so its
            // absence just means nothing is restored for the page.
            val sectionState = savedInstanceState.getBundle("section_presenter")
            if (sectionState != null) {
                val sectionPage = savedInstanceState.getInt("section_presenter_page")
                initialState = Pair(sectionPage, sectionState)
            }
        } else {
            savedSectionId = null
        }

        // Tracks the current z-order so that bringToFront is only called when the adapter's touch
        // permission actually flips; it starts with the overlay on top.
        var overlayOnTop = true
        adapter = HomeCarouselAdapter(activity, model, viewPager, titleLayout, ::onScrollPositionChanged,
                { topicInfo -> onCreateBoard(topicInfo) }, { canTouchViewPager ->
            if (!canTouchViewPager && !overlayOnTop) {
                overlayView.bringToFront()
                overlayOnTop = true
            } else if (canTouchViewPager && overlayOnTop) {
                viewPager.bringToFront()
                overlayOnTop = false
            }
        })
        // Restores any saved page state before the adapter is attached to the pager.
        adapter.restoreState(initialState)
        viewPager.adapter = adapter
        viewPager.pageMargin = activity.resources.getDimensionPixelOffset(R.dimen.page_margin_nav_bar_list)
        viewPager.setPageMarginDrawable(ColorDrawable(ViewUtils.getThemeColor(activity, R.attr.main_backgroundColor)))

        editButton.setOnClickListener { v -> onEditClick(v) }

        val initSectionRunnable = Runnable { chooseStartSection(model, savedSectionId) }
        // Posted to the view's queue rather than run inline, so the start section is chosen after
        // construction finishes and the adapter is already attached to the pager.
        inflatedView.post(initSectionRunnable)

        SectionViewUtils.applyWindowInsets(activity, inflatedView)

        // Each SectionsChanged event reloads the sections. After the load, it scrolls to a newly
        // added board and shows the tooltip if a request was deferred.
        ActivityUtils.bindTo(ConnectionEvents.eventBus.events(), activity).subscribe { e ->
            if (e is ConnectionEvents.Event.SectionsChanged) {
                refreshSections(doAfterLoad = {
                    showPendingSection()
                    if (tooltipPending) {
                        showSearchTooltip()
                    }
                })
            }
        }

        // Sections are refreshed at most once every 15 minutes
        val now = SystemClock.elapsedRealtime()
        // lastRefreshTime lives in the companion, so the limit holds across all presenters in the
        // process. When the user isn't loaded, the timestamp is not updated, so the next presenter
        // tries again.
        if (now - lastRefreshTime > 1000 * 60 * 15 && FlipboardManager.instance.user.isLoaded()) {
            ConnectionEvents.sync.refresh()
            lastRefreshTime = now
        }

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Starts at 0 to match the pager's initial item, so the first real selection
            // deactivates page 0.
            private var previousPosition = 0

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                if (previousPosition != position) {
                    // The old page is always deactivated, but the new page is only made active
                    // while the activity is in the foreground.
                    adapter.getStateAt(previousPosition)?.setActive(false, false)
                    adapter.getStateAt(position)?.setActive(activity.isInForeground(), false)

                    previousPosition = position
                    // lastPosition is the create-board page, which is notified each time it is
                    // selected.
                    if (position == adapter.lastPosition) {
                        adapter.currentPage?.onShown()
                    }
                    // The model is only written after sections have loaded. Selections made during
                    // setup therefore can't overwrite the section type and id that
                    // chooseStartSection reads.
                    if (sectionsLoaded) {
                        if (position == adapter.lastPosition) {
                            model.sectionType = "create_board"
                            model.sectionId = null
                        } else {
                            model.sectionType = "section"
                            // Page 0 is stored with a null id. On restore, chooseStartSection then
                            // passes null to refreshSections, which keeps the pager where it is
                            // instead of seeking an id.
                            model.sectionId = if (position == 0) null else adapter.getSectionAt(position)?.remoteId
                        }
                    }
                    TooltipManager.onTitleSelected(activity, titleLayout.getCurrentSelected())
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        // ActivityEvents is global, so events are filtered to this presenter's own activity.
        val bus = ActivityEvents.events().filter { it.activity === activity }.doOnNext { event ->
            if (event is ActivityEvents.Event.Resumed) {
                adapter.onActivityResumed()
                // Because every Paused event sets the flag, any resume after a pause refreshes the
                // page that is currently shown.
                if (creatingBoard) {
                    val carouselPage = adapter.getStateAt(adapter.currentPosition)
                    carouselPage?.refresh()
                    creatingBoard = false
                }
            } else if (event is ActivityEvents.Event.Paused) {
                creatingBoard = true
            }
        }
        // The subscription has no consumer, since all of its work is in doOnNext. bindTo limits it
        // to the activity's lifetime.
        ActivityUtils.bindTo(bus, activity).subscribe()
        contentView = inflatedView
    }

    /**
     * The start page depends on the model. "section" uses its stored id, and "create_board" jumps
     * to the last page and passes null. Any other type falls back to the saved id or, if none,
     * "auth/flipboard/coverstories". With null, refreshSections stays on the create-board page,
     * because it sees that page as current.
     */
    private fun chooseStartSection(model: HomeCarouselActivity.HomeViewModel, savedSectionId: String?) {
        var sectionId: String? = null
        val sectionType = model.sectionType
        sectionId = if (sectionType == "section") {
            model.sectionId
        } else if (sectionType == "create_board") {
            viewPager.setCurrentItem(adapter.lastPosition, false)
            null
        } else {
            savedSectionId ?: "auth/flipboard/coverstories"
        }
        refreshSections(sectionId)
    }

    private fun onCreateBoard(topicInfo: TopicInfo) {
        // Anonymous users get a login prompt instead. Accepting stores a replay of this call in
        // pendingCallback, and an unsuccessful login clears it.
        if (UserCommsManager.isAnonymousUser()) {
            LoginPromptTracker.logPromptShown(UsageEvent.EventDataType.create_account, UsageEvent.MethodEventData.anonymous_user)
            val loginDialog = LoginPromptDialog.create(activity, R.string.custom_magazine_csd_android_value, R.string.login_prompt_description_custom_magazine)
            loginDialog.setPositiveButton(R.string.ok_button) {
                LoginPromptTracker.logPromptAccepted(UsageEvent.EventDataType.create_account, UsageEvent.MethodEventData.anonymous_user)
                pendingCallback = { onCreateBoard(topicInfo) }
                AccountLoginActivity.launch(activity,
                        "boards",
                        startMainOnFinish = false,
                        requestCode = 1337,
                        onResult = { loginResult ->
                            if (!loginResult.isSuccessful) {
                                pendingCallback = null
                            }
                        })
            }
            loginDialog.setNegativeButton(R.string.cancel_button)
            loginDialog.show()
            return
        }
        // Custom boards already exist, so they are opened directly with no dialog or creation
        // step.
        if (topicInfo is BoardsRecyclerView.CustomBoardInfo) {
            ActivityLauncher.openCustomBoard(activity, true, "home_carousel", topicInfo.remoteid)
            return
        }

        val creatingDialog = CreatingBoardDialog()
        creatingDialog.setMessage(R.string.creating_board_plus_ellipsis)
        creatingDialog.show(activity, "creating_board")
        var section: Observable<Section>
        // Topics create a board on the server, using the topic as both root and only topic, and
        // the first result becomes the Section. rootTopic is set so that the next step can find
        // and follow the local topic section. Other topics are wrapped as a board Section locally,
        // with no API call.
        if (topicInfo.isTopic()) {
            val title = topicInfo.title
            val remoteid = topicInfo.remoteid
            section = FlipboardManager.instance.api
                    .createBoardWithRootTopic(title, remoteid, listOf(remoteid)).map(DuplicateBoardException::check)
                    .map { result -> Section(result.results.first()) }
                    .doOnNext { newSection ->
                        newSection.meta.rootTopic = topicInfo.remoteid
                        UserEvents.post(SectionChangedEvent(FlipboardManager.instance.user, newSection.remoteId))
                        ActivityLauncher.logBoardCreated("topical_board", 1, "home_carousel", newSection.boardId)
                    }
                    .doOnError { ActivityLauncher.logBoardCreated("topical_board", 0, "home_carousel") }
        } else {
            section = Observable.just(Section(topicInfo.remoteid, "board", topicInfo.title, topicInfo.service, null, false))
        }

        // Runs on IO. It logs a successful exit, follows the root-topic section if it isn't
        // already followed, then adds the section to home. pendingSection is only recorded when
        // the add succeeds, and canPersonalize is true only for topics whose customizationType
        // isn't "none".
        val addedSection = ViewUtils.subscribeOnIo(section)
                .flatMap { createdSection ->
                    UsageHelper.createBoardEvent(UsageEvent.EventAction.exit)
                            .set(UsageEvent.CommonEventData.section_id, createdSection.remoteId)
                            .set(UsageEvent.CommonEventData.success, 1)
                            .submit()

                    val localUrl = createdSection.meta.rootTopic
                    val localSection = if (localUrl != null) FlipboardManager.instance.user.findSection(localUrl) else null
                    if (localSection != null && !localSection.isFollowing()) {
                        FlipboardManager.instance.user.followSection(localSection, true, true, "find_your_passion", null, null, null, null)
                    }

                    ConnectionEvents.addSection(createdSection, "board_creation")
                            .doOnNext {
                                pendingSection = NewlyAddedSection(createdSection.remoteId, topicInfo.isTopic() && topicInfo.customizationType != "none")
                                ActivityLauncher.logSectionEvent(createdSection, UsageEvent.EventDataType.add_to_home, null, "find_your_passion", 1)
                            }
                            .doOnError {
                                ActivityLauncher.logSectionEvent(createdSection, UsageEvent.EventDataType.add_to_home, null, "find_your_passion", 0)
                            }
                }
        // Results are handled on the main thread, and the dialog is dismissed whether creation
        // succeeds or fails. A duplicate board opens a dialog whose action retries onCreateBoard
        // with the same topic; any other error shows a generic error dialog.
        ViewUtils.observeOnMain(addedSection)
                .doAfterTerminate { dismissDialog(creatingDialog) }
                .doOnError { e ->
                    if (e is DuplicateBoardException) {
                        BoardActions.showDuplicateBoardDialog(activity, topicInfo.title
                        ) { onCreateBoard(topicInfo) }
                    } else {
                        val errorDialog = AlertDialogFragment()
                        errorDialog.setTitle(R.string.illo_noconnect)
                        errorDialog.setMessage(R.string.problem_creating_board)
                        errorDialog.show(activity, "error_creating_board")
                        e.printStackTrace()
                    }
                }
                .subscribe(ObserverAdapter())
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 1338 with RESULT_OK and data is handled. A missing "magazine_id"
        // throws instead of being ignored.
        if (requestCode == 1338 && resultCode == Activity.RESULT_OK && data != null) {
            val remoteId = data.getStringExtra("magazine_id")
                    ?: throw IllegalArgumentException("Required value was null.")
            val shouldAddToHome = data.getBooleanExtra("add_to_home", false)
            val wasGroup = data.getBooleanExtra("magazine_was_group", false)
            if (shouldAddToHome) {
                // Jumps straight to the last page, then scrolls to the magazine's index over 1500.
                viewPager.setCurrentItem(adapter.lastPosition, false)
                viewPager.scrollToPage(adapter.indexOfSection(remoteId), 1500)
            }
            if (wasGroup) {
                val magazines = FlipboardManager.instance.user.magazines
                // Opens the first magazine in the user's list whose remoteid matches, and stops
                // searching there.
                for (magazine in magazines) {
                    if (magazine.remoteid == remoteId) {
                        ActivityLauncher.openMagazine(magazine, activity, null, "magazine_create")
                        break
                    }
                }
            }
        }
    }

    /**
     * Runs the stored callback at most once; with nothing stored, this does nothing.
     */
    fun runPendingCallback() {
        pendingCallback?.invoke()
        pendingCallback = null
    }

    /**
     * Paired with the restore in init. The elapsedRealtime stamp is compared there against the
     * configured maximum age, and page state is only saved when the page isn't at its start.
     */
    fun saveState(outState: Bundle) {
        val currentSection = currentSection
        outState.putString("saved_section_id", if (currentSection == null) null else currentSection!!.remoteId)
        outState.putLong("saved_section_id_timestamp", SystemClock.elapsedRealtime())

        val position = adapter.currentPosition
        val currentPage = adapter.getStateAt(position)
        if (currentPage != null && !currentPage.isAtStart()) {
            outState.putBundle("section_presenter", currentPage.saveState())
            outState.putInt("section_presenter_page", position)
        }
    }

    /**
     * Before sections load, the request is only flagged for the SectionsChanged reload. After
     * load, the tooltip is anchored to the last title and skipped while sync work is pending; once
     * shown, a preference flag is stored under the tooltip's key.
     */
    fun showSearchTooltip() {
        if (sectionsLoaded) {
            tooltipPending = false
            if (ConnectionEvents.sync.pendingCount() == 0) {
                TooltipManager.showTooltip(activity, "search_more_topics_tooltip", titleLayout.getTitleView(adapter.lastPosition),
                        onShown = { AppPrefs.putBoolean("search_more_topics_tooltip", true) })
            }
        } else {
            tooltipPending = true
        }
    }

    private fun showPendingSection() {
        // Does nothing unless a board was added. pendingSection is cleared before scrolling, so a
        // second reload can't repeat the scroll.
        val pending = pendingSection ?: return

        val remoteId = pending.remoteId
        val canPersonalize = pending.canPersonalize
        pendingSection = null
        viewPager.setCurrentItem(adapter.lastPosition, false)
        // The callback reads the section at the pager's item after the scroll. It then opens the
        // personalize dialog, or fetches the section on IO if it needs a refresh.
        viewPager.scrollToPage(adapter.indexOfSection(remoteId), 1500, callback = {
            val section = adapter.getSectionAt(viewPager.currentItem)
            if (canPersonalize && section != null) {
                section.setNewlyCreated(true)
                PersonalizeBoardDialog.show(activity, section, UsageEvent.MethodEventData.cover, "find_your_passion")
            } else if (section != null && section.needsRefresh()) {
                ViewUtils.subscribeOnIo(FlipboardManager.instance.contentService.fetchSection(section)).subscribe(ObserverAdapter())
            }
        })
    }

    /**
     * Only the first enter after an exit logs "home_carousel_enter" with the section id as source
     * and opens flip mode.
     */
    override fun onPageEnter(service: String?, sectionId: String?) {
        if (!carouselEntered) {
            carouselEntered = true
            val options = Bundle()
            options.putString("source", sectionId)
            FlipboardManager.instance.analytics.logEvent("home_carousel_enter", options)
            adapter.setFlipOpen(true)
        }
    }

    override fun onPageExit() {
        if (carouselEntered) {
            carouselEntered = false
            adapter.setFlipOpen(false)
        }
    }

    override fun getView(): View? {
        return contentView
    }

    /**
     * Back first scrolls the current page to its start, then returns to page 0, and only then
     * returns false to let the caller handle it. For example, on a scrolled page 3: the first back
     * scrolls up, the second goes to page 0 and the third returns false.
     */
    fun handleBack(): Boolean {
        val currentPage = adapter.getStateAt(adapter.currentPosition)
        return if (currentPage == null || currentPage.isAtStart()) {
            if (viewPager.currentItem != 0) {
                viewPager.currentItem = 0
                true
            } else {
                false
            }
        } else {
            currentPage.scrollToStart()
            true
        }
    }

    private fun dismissDialog(creatingDialog: CreatingBoardDialog) {
        creatingDialog.dismiss()
    }

    /**
     * Fades the edit button as the header collapses. At 0.8 or more, the button is made INVISIBLE
     * whatever its alpha, so it no longer takes taps.
     */
    private fun onScrollPositionChanged(expandedAmount: Float) {
        val startFadeFraction = 0.8f
        editButton.alpha = 1 - ViewUtils.fractionBetween(expandedAmount, 0f, startFadeFraction)
        editButton.visibility = if (expandedAmount >= startFadeFraction) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Loads sections on IO and applies them on the main thread. The create-board flag and current
     * section are captured before updateSections, because the update can shift indices.
     */
    private fun refreshSections(targetSectionId: String? = null, doAfterLoad: (() -> Unit)? = null) {
        ViewUtils.observeOnMain(ViewUtils.subscribeOnIo(ConnectionEvents.loadSections()))
                .doOnNext { (sections) ->
                    val currentPageWasCreateBoard = adapter.currentPosition == adapter.lastPosition
                    val currentSection = adapter.getSectionAt(adapter.currentPosition)
                    adapter.updateSections(sections)
                    sectionsLoaded = true

                    // An explicit target wins, but only if the adapter finds it; POSITION_NONE
                    // leaves the pager where it is.
                    if (targetSectionId != null) {
                        val desiredPosition = adapter.indexOfSection(targetSectionId)
                        if (desiredPosition != POSITION_NONE) {
                            viewPager.setCurrentItem(desiredPosition, false)
                        }
                    } else {
                        if (currentPageWasCreateBoard) {
                            viewPager.setCurrentItem(adapter.lastPosition, false)
                        } else if (currentSection != null) {
                            // Otherwise the current section is followed to its new index; for
                            // example, if it moved from 4 to 2, the pager moves to 2. Indices
                            // outside 0 to size - 1 are ignored.
                            val desiredPosition = adapter.indexOfSection(currentSection.remoteId, false)
                            if (desiredPosition in 0..(sections.size - 1)) {
                                viewPager.setCurrentItem(desiredPosition, false)
                            }
                        }
                    }
                    // Runs only after a successful load and after the pager has been repositioned.
                    // Errors are just printed.
                    doAfterLoad?.invoke()
                }
                .doOnError { e -> e.printStackTrace() }
                .subscribe(ObserverAdapter())
    }

    private fun onEditClick(v: View) {
        // Logs the edit tap before opening the home editor.
        val event = UsageEvent.create(UsageEvent.EventAction.tap_action, UsageEvent.EventCategory.general)
        event.set(UsageEvent.CommonEventData.type, "edit_home")
        event.submit()
        HomeEditLauncher(activity, UsageEvent.MethodEventData.home_carousel).show()
    }

    companion object {
        /**
         * Shared by every presenter in the process. Starting at 0, the first check passes whenever
         * elapsedRealtime is past 15 minutes.
         */
        private var lastRefreshTime = 0L
    }
}
