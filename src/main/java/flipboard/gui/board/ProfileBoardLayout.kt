/*
 * Builds the signed-in user's profile page: a header with action buttons, a metric bar of counts,
 * and a ViewFlipper that switches between a magazine grid and a storyboard grid. The init block
 * inflates the layout, wires every click handler, seeds the metric counts from SharedPreferences
 * and adds both grids to the flipper before showing the magazine page. Each page entry runs
 * loadProfileData, which fetches commentary metrics, boards and storyboards. applyProfileMetrics
 * writes the fetched counts back to the same preference keys, so the next construction starts from
 * the last known values. While attached, login-state and section-event streams keep the header,
 * the guest login prompt and the counts current; currentPage is the state shared by
 * setContentPage, the metric click handler and refreshCurrentPage.
 */
package flipboard.gui.board

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ViewFlipper
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import utils.NumberFormats
import utils.RxUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton
import flipboard.activities.AccountLoginActivity
import flipboard.activities.FlipboardActivity
import flipboard.activities.UpdateAccountActivity
import flipboard.gui.ContentListener
import flipboard.gui.MetricBar
import flipboard.gui.bindStringFromView
import flipboard.gui.bindViewInView
import flipboard.gui.section.ActionContext
import flipboard.gui.section.FeedActionHandler
import flipboard.gui.section.MagazineSectionLinks
import flipboard.gui.section.SectionRequests
import flipboard.history.ViewHistoryActivity
import flipboard.history.ViewHistoryHelper
import flipboard.model.BoardsResponse
import flipboard.model.CommentaryResult
import flipboard.model.FeedItem
import flipboard.model.ListStoryboardsResponse
import flipboard.model.Metric
import flipboard.model.TocSection
import flipboard.preference.FLPreferenceActivity
import flipboard.service.FlipboardManager
import flipboard.service.LikeCountEvent
import flipboard.service.ProfileHeaderRefreshEvent
import flipboard.service.PreferencesProvider
import flipboard.service.SectionChangedEvent
import flipboard.service.SectionClearedEvent
import flipboard.service.SectionService
import flipboard.service.SectionUpdatedEvent
import flipboard.service.UserTitlesChanged
import flipboard.service.Section
import flipboard.toolbox.usage.UsageEvent
import followers.FollowersList
import grids.MagazineGrid
import grids.MagazineGridItem
import grids.StoryboardGrid
import observers.ErrorConsumer
import app.misc.ActivityUtils
import helpers.GuestUtils
import app.misc.MagazineNavigator
import resources.R
import login.LoginResult
import login.LoginStates

/** The current user's mag page.  */
class ProfileBoardLayout(context: Context, private val onShareProfile: () -> Unit = {}) : CoordinatorLayout(context), ContentListener {
    // init inflates profile_board before it reads any of these bound views.
    val profileHeaderView: ProfileHeaderView by bindViewInView(R.id.profile_header_view)
    private val headerViewHistoryButton: View by bindViewInView(R.id.header_view_history_button)
    private val headerSettingsButton: View by bindViewInView(R.id.header_settings_button)
    private val headerFindFriendsButton: View by bindViewInView(R.id.header_find_friends_button)
    private val headerShareProfileButton: View by bindViewInView(R.id.header_share_profile_button)
    private val metricBar: MetricBar by bindViewInView(R.id.metric_bar)
    private val viewFlipper: ViewFlipper by bindViewInView(R.id.view_flipper)
    private val galleNexFab: FloatingActionButton by bindViewInView(R.id.create_magazine_fab)
    private val followersCountFormat: String by bindStringFromView(R.string.followers_count_format)

    // It already starts as MAGAZINES, so init has to pass force to setContentPage for the flipper,
    // the FAB and the selected metric to be set up at all.
    private var currentPage: BoardPage = BoardPage.MAGAZINES
    private val prefs: SharedPreferences
    private val magazineGrid: MagazineGrid
    private val storyboardGrid: StoryboardGrid
    // Holds the inflated guest login prompt, and is non-null only while that prompt is on screen;
    // the login-state subscription removes it and resets it to null.
    private var loginView: View? = null

    init {
        // The preferences must be available before the metric bar is seeded from the stored counts
        // further down.
        prefs = PreferencesProvider.getPreferences()
        // Inflation attaches the layout to this view, which gives the delegated view properties
        // something to resolve against.
        LayoutInflater.from(context).inflate(R.layout.profile_board, this)

        // Setup our header.
        profileHeaderView.onProfileClickListener = {
            context.startActivity(Intent(context, UpdateAccountActivity::class.java))
        }
        // The followers sheet is built for the current uid; the account name passed in is null
        // when the user has no "flipboard" account.
        profileHeaderView.onFollowersClickListener = {
            val dialog = BottomSheetDialog(context)
            val user = FlipboardManager.instance.user
            val userid = user.uid
            val account = user.getAccount("flipboard")
            val accountname = account?.name
            dialog.setContentView(FollowersList(context, userid, accountname).view())
            dialog.show()
            UsageEvent.create(UsageEvent.EventAction.tap_followers, UsageEvent.EventCategory.profile).submit()
        }

        profileHeaderView.refreshAccount(context)
        headerSettingsButton.setOnClickListener { FLPreferenceActivity.launch(context) }
        headerFindFriendsButton.setOnClickListener {
            MagazineNavigator.openFriends(
                ActivityUtils.findActivity(
                    this
                ), FlipboardManager.instance.user.uid, "profile"
            )
        }
        // Sharing needs the "flipboard" account; without one the tap does nothing, and
        // onShareProfile is called only after a share was dispatched.
        headerShareProfileButton.setOnClickListener {
            val account = FlipboardManager.instance.user.getAccount("flipboard")
            if (account != null) {
                val profile = Section(account)
                val ctx = ActionContext(
                    ActivityUtils.findActivity(
                        this
                    ), profile, "profile"
                )
                val req = SectionRequests.SectionRequestBuilder(profile, R.string.share_profile)
                FeedActionHandler.dispatchShare(ctx, req)
                onShareProfile()
            }
        }

        // Define our metrics for the MetricBar.
        val metrics = listOf(
            Metric("articles"),
            Metric("favorite"),
            Metric("magazineCount"),
            Metric("packageCount"),
            Metric("videos"),
            Metric("follow")
        )

        // The predicate is true only for a non-guest user and only for magazineCount, packageCount
        // and follow among the six metric types defined above.
        metricBar.setMetrics(metrics) { type ->
            !FlipboardManager.instance.user.isGuest
                    && type != "articles"
                    && type != "favorite"
                    && type != "videos"
        }

        // Initialize the metrics from the locally stored counts; they are updated by applyProfileMetrics.
        metricBar.setCount("favorite", prefs.getInt("local_like_count", 0))
        // These preference keys are the ones applyProfileMetrics writes, so the bar shows the
        // counts from the last successful fetch until a new one arrives.
        metricBar.setCount("articles", prefs.getInt("local_flip_count", 0))
        metricBar.setCount("packageCount", prefs.getInt("local_storyboard_count", 0), true)
        metricBar.setCount("videos", prefs.getInt("local_video_count", 0), true)
        // The follow count is the number of followed sections minus one, so 5 followed sections
        // show as 4.
        metricBar.setCount("follow", FlipboardManager.instance.getFollowedSections().size - 1)

        // Setup the pages of the view flipper.
        val magazineList = RecyclerView(context)
        // Each time the grid reports a count, magazineCount becomes all the user's magazines plus
        // that count, for example 3 + 2 = 5. loadMagazineCounts also sets this metric from a
        // different sum, and whichever call runs last decides what is shown.
        magazineGrid = MagazineGrid(magazineList, true, true) { count ->
            metricBar.setCount(
                "magazineCount",
                FlipboardManager.instance.user.getAllMagazines().size + count
            )
        }
        magazineGrid.setClickListener(MagazineGridClickListener())

        // The FAB icon is tinted with the fab_icon color, and its click handler casts context to
        // FlipboardActivity, so this layout must be created with such an activity or the tap
        // throws.
        val color = RxUtils.colorOf(context, R.color.fab_icon)
        galleNexFab.drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        galleNexFab.setOnClickListener {
            ActivityLauncher.openGalleNex(
                context as FlipboardActivity,
                false,
                "profile"
            )
        }

        // Tapping a storyboard opens it as a section link, with "profile" as the navigation
        // source.
        storyboardGrid = StoryboardGrid(context) { section -> MagazineSectionLinks.fromToc(section).navigate(context, "profile") }
        // The order of these two addView calls fixes the child positions that setContentPage
        // selects through BoardPage.index.
        viewFlipper.addView(magazineList)
        viewFlipper.addView(storyboardGrid.view)
        setContentPage(BoardPage.MAGAZINES, true)

        // For guests the login stub is inflated in place and the share button is hidden. A
        // successful login resets the magazine page and loads the profile data straight away.
        if (GuestUtils.isGuest()) {
            val stub = findViewById<ViewStub>(R.id.login_stub)
            val loginLayout = stub.inflate()
            loginLayout.findViewById<View>(R.id.login_button).setOnClickListener {
                AccountLoginActivity.launch(ActivityUtils.findActivity(this), "profile", forceLogin = false, requestCode = 1234) { result: LoginResult ->
                    if (result.isSuccessful) {
                        setContentPage(BoardPage.MAGAZINES, true)
                        loadProfileData()
                    }
                }
            }
            loginView = loginLayout
            headerShareProfileButton.visibility = View.GONE
        }

        // Metric taps are ignored for guests. For packageCount and magazineCount, setContentPage
        // returns false when that page is already showing, so tapping the selected metric again
        // refreshes its grid instead.
        metricBar.setOnMetricClickListener { type ->
            val sectionService = FlipboardManager.instance.user
            if (!sectionService.isGuest) {
                when (type) {
                    "packageCount" -> if (!setContentPage(BoardPage.STORYBOARDS)) {
                        storyboardGrid.refresh()
                    }

                    "articles" -> {
                        UsageEvent.create(UsageEvent.EventAction.tap_adds, UsageEvent.EventCategory.profile).submit()
                        val account = FlipboardManager.instance.user.getAccount("flipboard")
                        if (account != null) {
                            val adds = Section(account)
                            val link = MagazineSectionLinks.fromSection(adds)
                            link.navigate(context, "profile")
                        }
                    }

                    "magazineCount" -> if (!setContentPage(BoardPage.MAGAZINES)) {
                        magazineGrid.refresh()
                    }

                    "videos" -> {
                        // The videos list id embeds the uid, so nothing happens while the uid is
                        // null.
                        val userId = sectionService.uid
                        if (userId != null) {
                            val videoLink =
                                MagazineSectionLinks.fromList("flipboard/list%2Fvideos%2F" + userId)
                            videoLink.navigate(ActivityUtils.findActivity(this), "profile")
                        }
                    }

                    "favorite" -> {
                        UsageEvent.create(UsageEvent.EventAction.tap_likes, UsageEvent.EventCategory.profile).submit()
                        val uid = sectionService.uid
                        if (uid != null) {
                            MagazineNavigator.openLikes(context, uid, "profile")
                        }
                    }
                }
            }
        }
        // The tap opens the view history and also submits a usage event that records the header
        // button as the navigation source.
        headerViewHistoryButton.setOnClickListener {
            ViewHistoryActivity.start(context, "profile_icon_button")
            val event = UsageEvent.create(UsageEvent.EventAction.tap_action, UsageEvent.EventCategory.general)
            event.set(UsageEvent.CommonEventData.nav_from, "profile_icon_button")
            event.submit()
        }

    }

    override fun getView(): ProfileBoardLayout = this

    // Without force, asking for the page already shown changes nothing and returns false. A usage
    // event is submitted only when the page really changes, so a forced call to the same page only
    // re-applies the FAB, the selected metric and the flipper child. The create-magazine FAB is
    // visible only on the magazines page and only for non-guests.
    private fun setContentPage(contentPage: BoardPage, force: Boolean = false): Boolean {
        if (!force && currentPage == contentPage) {
            return false
        }

        if (currentPage != contentPage) {
            UsageEvent.create(contentPage.usageType, UsageEvent.EventCategory.profile).submit()
        }

        currentPage = contentPage
        galleNexFab.visibility = if (contentPage == BoardPage.MAGAZINES
            && !FlipboardManager.instance.user.isGuest) View.VISIBLE else View.GONE
        metricBar.setSelectedMetric(contentPage.metricType)
        viewFlipper.displayedChild = contentPage.index
        return true
    }

    // Guests have no magazines to count. The user's magazine and contributor lists are read before
    // the request starts, and the grid is filled only in doOnComplete, once the boards stream has
    // finished. If the request fails, doOnComplete does not run, the grid keeps its old items and
    // ErrorConsumer receives the error. The count is the sum of all three lists: 4 magazines + 1
    // contributor magazine + 2 smart boards = 7. A non-null newMagazineId is applied as the grid's
    // filter.
    private fun loadMagazineCounts(newMagazineId: String?) {
        if (FlipboardManager.instance.user.isGuest) {
            return
        }
        val magazines = FlipboardManager.instance.user.magazines
        val contributorMagazines = FlipboardManager.instance.user.getContributorMagazines()
        var smartBoards: List<TocSection> = emptyList()
        RxUtils.observeMain(RxUtils.from(FlipboardManager.instance.api.getAllBoards()))
            .doOnNext { boardsResponse: BoardsResponse ->
                smartBoards = boardsResponse.results.filter { section -> section.boardId?.isNotEmpty() == true && section.remoteid.isNotEmpty() }
            }
            .doOnComplete {
                magazineGrid.setMagazines(magazines, contributorMagazines, smartBoards)
                if (newMagazineId != null) {
                    magazineGrid.setFilter(newMagazineId)
                }
                metricBar.setCount("magazineCount", magazines.size + contributorMagazines.size + smartBoards.size)
            }
            .subscribe(ErrorConsumer())
    }

    // Guests get no storyboard request. Null packages, null entries and entries whose toTocSection
    // returns null are skipped, so the grid gets only the sections that converted.
    private fun loadStoryboards() {
        if (FlipboardManager.instance.user.isGuest) {
            return
        }
        RxUtils.observeMain(RxUtils.from(FlipboardManager.instance.api.listStoryboards()))
            .doOnNext { response: ListStoryboardsResponse ->
                val storyboardSections = ArrayList<TocSection>()
                response.packages?.forEach { storyboard ->
                    storyboard?.toTocSection()?.let { storyboardSections.add(it) }
                }

                storyboardGrid.setItems(storyboardSections)
            }
            .subscribe(ErrorConsumer())
    }

    // Placeholders and item types other than Magazine and Tile do nothing when tapped; magazines
    // go through MagazineNavigator and tiles are opened as section links.
    private inner class MagazineGridClickListener : MagazineGrid.ClickListener {
        override fun onItemClick(magazineGridItem: MagazineGridItem) {
            if (magazineGridItem is MagazineGridItem.Placeholder) return

            if (magazineGridItem is MagazineGridItem.Magazine) {
                MagazineNavigator.openMagazine(context, magazineGridItem.magazine, "profile")
            } else if (magazineGridItem is MagazineGridItem.Tile) {
                val link = MagazineSectionLinks.fromToc(magazineGridItem.section)
                link.navigate(context, "profile")
            }
        }
    }

    // The commentary id is built from the current uid. post puts applyProfileMetrics on this
    // view's message queue, so the metric views are updated on the UI thread. A null or empty
    // metrics list leaves the cached counts in place. Magazine counts and storyboards are
    // requested right after the commentary request, without waiting for it.
    private fun loadProfileData() {
        val primaryId = "flipboard-_posts_:m:" + FlipboardManager.instance.user.uid + "-0"
        FlipboardManager.instance.loadCommentary(listOf(primaryId)) { result: CommentaryResult<FeedItem> ->
            val metrics = result.profileMetrics
            if (!metrics.isNullOrEmpty()) {
                post { applyProfileMetrics(metrics) }
            }
        }
        loadMagazineCounts(null)
        loadStoryboards()
    }

    // Each page entry logs the visit and fetches all profile data again, so counts and grids stay
    // current between visits.
    override fun onPageEnter(source: String?, navFrom: String?) {
        val profileEvent = UsageEvent.create(UsageEvent.EventAction.enter, UsageEvent.EventCategory.profile)
        profileEvent.set(UsageEvent.CommonEventData.nav_from, navFrom)
        profileEvent.submit()
        loadProfileData()
        ViewHistoryHelper.showHistoryTooltip(headerViewHistoryButton)
    }

    override fun onPageExit() {}

    // Login-state changes always refresh the header. After the user stops being a guest, the
    // loginView null check makes sure the prompt is removed only once: the prompt is detached from
    // its parent, the magazine page is forced and the share button is shown again.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        ActivityUtils.bindView(
            RxUtils.observeMain(LoginStates.changes().stream())
                .doOnNext {
                    profileHeaderView.refreshAccount(context)
                    if (!GuestUtils.isGuest()) {
                        if (loginView != null) {
                            val vg = loginView!!.parent as ViewGroup
                            vg.removeView(loginView)
                            setContentPage(BoardPage.MAGAZINES, true)
                            loginView = null
                            headerShareProfileButton.visibility = View.VISIBLE
                        }
                    }
                },
            this
        ).subscribe()

        // Keep the magazines, metrics and header in sync with section and user changes.
        ActivityUtils.bindView(
            RxUtils.observeMain(SectionService.events())
                .doOnNext { event ->
                    when (event) {
                        is SectionChangedEvent -> loadMagazineCounts(event.sectionId)
                        is SectionUpdatedEvent -> loadMagazineCounts(event.sectionId)
                        is SectionClearedEvent -> loadMagazineCounts(null)
                        is UserTitlesChanged -> metricBar.setCount("follow", FlipboardManager.instance.getFollowedSections().size - 1)
                        is ProfileHeaderRefreshEvent -> profileHeaderView.refreshAccount(context)
                        is LikeCountEvent -> {
                            metricBar.setCount("favorite", prefs.getInt("local_like_count", 0))
                            metricBar.setCount("articles", prefs.getInt("local_flip_count", 0))
                        }
                    }
                },
            this
        ).subscribe()
    }

    // follow and magazineCount are dropped here because this view works them out itself, from the
    // followed sections and in loadMagazineCounts. The other known types store their raw value
    // under the same keys that init reads, then update the bar. follower goes only to the header
    // as formatted text and is not stored. Unknown types are ignored.
    private fun applyProfileMetrics(metrics: List<Metric>) {
        for (metric in metrics.filter { it.type != "follow" && it.type != "magazineCount" }) {
            val metricType = metric.type
            when (metricType) {
                "packageCount" -> {
                    prefs.edit().putInt("local_storyboard_count", metric.raw).apply()
                    metricBar.updateMetric(metric, true)
                }

                "articles" -> {
                    prefs.edit().putInt("local_flip_count", metric.raw).apply()
                    metricBar.updateMetric(metric)
                }

                "videos" -> {
                    prefs.edit().putInt("local_video_count", metric.raw).apply()
                    metricBar.updateMetric(metric, true)
                }

                "follower" -> profileHeaderView.setFollowersCount(NumberFormats.format(followersCountFormat, metric.value))

                "favorite" -> {
                    prefs.edit().putInt("local_like_count", metric.raw).apply()
                    metricBar.updateMetric(metric)
                }
            }
        }
    }

    /** Refreshes the grid shown on the current page.  */
    fun refreshCurrentPage() {
        // Only the grid of the current page is refreshed; other BoardPage values do nothing.
        when (currentPage) {
            BoardPage.MAGAZINES -> magazineGrid.refresh()
            BoardPage.STORYBOARDS -> storyboardGrid.refresh()
            else -> {}
        }
    }
}
