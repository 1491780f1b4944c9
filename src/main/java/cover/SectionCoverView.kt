/*
 * Renders a magazine section's cover: a background image with an attribution line, title,
 * description, contributors, follow, flip, overflow and bell buttons, and a
 * like/comment/share/flip bar. A normal cover is bound through bindSection, which bind forwards
 * to; an invitation preview is bound through bindInvite. Both record currentSection, which the
 * bell icon, the subscription collector, createFlip and bindContributors read when they run.
 * Attaching registers the commentary observer and a contributor-update stream that feeds
 * bindContributors, and detaching removes the observer. bindContributors sets contributorCount,
 * and openContributors uses that count to choose a destination. Subscription state flows from a
 * component handle into updateBellIcon, which also writes it into the section's meta.
 */
package cover

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import components.ComponentHandle
import extensions.ColorUtils
import extensions.TextUtils
import features.FeatureFlags
import flipboard.activities.FlipboardActivity
import flipboard.gui.Dialogs
import flipboard.gui.FLMediaView
import flipboard.gui.FollowButton
import flipboard.gui.MetricBar
import flipboard.gui.bindViewInView
import flipboard.gui.board.ActivityLauncher
import flipboard.gui.comments.OverlappingFacePileView
import flipboard.gui.section.ActionContext
import flipboard.gui.section.ActionType
import flipboard.gui.section.CommentInfo
import flipboard.gui.section.CoreActionsBar
import flipboard.gui.section.FeedActionHandler
import flipboard.gui.section.FeedItemUtils
import flipboard.gui.section.InviteHandler
import flipboard.gui.section.ItemPreviewInfo
import flipboard.gui.section.LikeInfo
import flipboard.gui.section.MagazineSectionLinks
import flipboard.gui.section.SectionRequests
import flipboard.gui.section.item.SectionItem
import flipboard.model.FeedItem
import flipboard.model.Image
import flipboard.model.Invite
import flipboard.model.Metric
import flipboard.model.invalidInvite
import flipboard.service.ConfigProvider
import flipboard.service.FlipboardManager
import flipboard.service.Section
import flipboard.service.SectionService2
import flipboard.toolbox.usage.UsageEvent
import flipboard.util.CommentaryActions
import flipboard.util.ImageLoader
import invites.InviteManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.misc.ActivityUtils
import app.misc.MagazineNavigator
import res.ResourceAttrs
import res.ResourceColors
import res.ResourceDimens
import app.resources.ResourceIds
import app.resources.ResourceIds2
import res.ResourceLayouts
import res.ResourceStrings
import app.rx.EmptyObserver
import rxutil.ViewTransformers
import usage.UsageEvents

class SectionCoverView(context: Context) : ConstraintLayout(context), SectionItem {

    /**
     * Section from the last bindSection or bindInvite call; null until the first bind. Methods
     * that run later read it at the moment they run, so a newer bind changes what they see.
     */
    private var currentSection: Section? = null
    /**
     * Item whose commentary is observed. bindSection sets it to the passed item, or else to the
     * section's cover item. bindInvite leaves it unchanged.
     */
    private var currentItem: FeedItem? = null

    /**
     * Each delegate is keyed by a child id of the sectionCover layout that init inflates. The
     * by-properties below read their views through these delegates.
     */
    private val backgroundImageDelegate = bindViewInView<FLMediaView>(ResourceIds.coverBackground)
    private val titleTextDelegate = bindViewInView<TextView>(ResourceIds.coverTitle)
    private val subtitleTextDelegate = bindViewInView<TextView>(ResourceIds.coverSubtitle)
    private val authorTextDelegate = bindViewInView<TextView>(ResourceIds.coverAuthor)
    private val contributorAvatarsDelegate = bindViewInView<OverlappingFacePileView>(ResourceIds.coverContributorAvatars)
    private val inviteButtonDelegate = bindViewInView<View>(ResourceIds.coverInviteButton)
    private val actionButtonOverflowDelegate = bindViewInView<View>(ResourceIds.coverOverflowButton)
    private val actionButtonCreateFlipDelegate = bindViewInView<View>(ResourceIds.coverCreateFlipButton)
    private val actionButtonFollowDelegate = bindViewInView<FollowButton>(ResourceIds.coverFollowButton)
    private val actionButtonSubscribeDelegate = bindViewInView<ImageView>(ResourceIds.coverSubscribeButton)
    private val coreActionsBarDelegate = bindViewInView<CoreActionsBar>(ResourceIds.coverCoreActionsBar)
    private val infoTextDelegate = bindViewInView<TextView>(ResourceIds.coverInfoText)
    private val metricBarDelegate = bindViewInView<MetricBar>(ResourceIds.coverMetricBar)
    private val backButtonDelegate = bindViewInView<View>(ResourceIds.coverBackButton)
    private val privacyIconDelegate = bindViewInView<View>(ResourceIds.coverPrivacyIcon)
    private val acceptInviteButtonDelegate = bindViewInView<View>(ResourceIds.coverAcceptInviteButton)

    private val backgroundImageView by backgroundImageDelegate
    private val titleTextView by titleTextDelegate
    private val subtitleTextView by subtitleTextDelegate
    private val authorTextView by authorTextDelegate
    private val contributorAvatars by contributorAvatarsDelegate
    private val inviteButton by inviteButtonDelegate
    private val actionButtonOverflow by actionButtonOverflowDelegate
    private val actionButtonCreateFlip by actionButtonCreateFlipDelegate
    private val actionButtonFollow by actionButtonFollowDelegate
    private val actionButtonSubscribe by actionButtonSubscribeDelegate
    private val coreActionsBar by coreActionsBarDelegate
    private val infoTextView by infoTextDelegate
    private val metricBar by metricBarDelegate
    private val backButton by backButtonDelegate
    private val privacyIcon by privacyIconDelegate
    private val acceptInviteButton by acceptInviteButtonDelegate

    /**
     * Looked up against the application context to get the handle that loads the subscribed
     * section ids, reports them and changes them.
     */
    interface ComponentProvider {
        fun componentHandle(): ComponentHandle
    }

    /**
     * wasSubscribed is the state before the tap. On failure the icon goes back to it and the dialog
     * names the action that was attempted. On success the icon is set again to the new state,
     * !wasSubscribed.
     */
    private fun showSubscribeResult(failed: Boolean, wasSubscribed: Boolean) {
        if (failed) {
            updateBellIcon(wasSubscribed)
            val msg = resources.getString(if (wasSubscribed) ResourceStrings.unsubscribeFailed else ResourceStrings.subscribeFailed)
            // The OK button has no listener, so tapping it only dismisses the dialog.
            MaterialAlertDialogBuilder(context).setMessage(msg).setPositiveButton(resources.getString(ResourceStrings.ok), null).show()
        } else {
            updateBellIcon(!wasSubscribed)
            val activity = ActivityUtils.findActivity(this)
            activity.toaster().show(activity.getString(ResourceStrings.notificationSettingsUpdated))
        }
    }

    /**
     * Rebinds counts and metrics from the item that fired the change, which is the item the
     * observer was registered on.
     */
    private val commentaryObserver = object : FeedItem.CommentaryChangedObserver {
        override fun onCommentaryChanged(item: FeedItem) {
            bindCoreActions(item)
        }
    }

    init {
        // Inflating into this view makes the layout's children its own, so the id delegates can
        // find them. Every listener and setter below depends on this step running first.
        inflate(context, ResourceLayouts.sectionCover, this)
        inviteButton.setOnClickListener {
            // Tapping the invite button runs createFlip.
            createFlip()
        }
        metricBar.setUnselectedTextColor(ColorUtils.getColor(context, ResourceColors.metricUnselectedText))
        backButton.setOnClickListener {
            // Back calls goBack on the activity found from this view.
            ActivityUtils.findActivity(this).goBack()
        }
        coreActionsBar.isBackgroundAlwaysDark = true
        contributorAvatars.setAvatarSize(resources.getDimensionPixelSize(ResourceDimens.coverAvatarSize))
    }

    /**
     * Holds the collector started by initializeSubscribeStatusListener, so the next call can
     * cancel it before it launches another.
     */
    private var subscribeStatusJob: Job? = null

    private fun initializeSubscribeStatusListener() {
        // load() completes before the subscription list is collected. Each emission is compared
        // against whatever section is current at that moment. A new bind replaces the collector of
        // the previous one.
        val componentProvider = ui.b_2.a(ActivityUtils.findActivity(this).applicationContext, ComponentProvider::class.java).componentHandle()
        subscribeStatusJob?.cancel()
        // Runs in the activity's lifecycleScope, so it is tied to the activity's lifecycle and not
        // to this view's attachment.
        subscribeStatusJob = ActivityUtils.findActivity(this).lifecycleScope.launch {
            componentProvider.load()
            withContext(Dispatchers.Main) {
                // Example: an emission of ["a", "b"] while currentSection has id "b" gives true.
                // With no current section, each id is compared against null. collectLatest drops
                // an unfinished update when a newer list arrives.
                componentProvider.subscribedSectionIds().map { magazineList ->
                    magazineList.any { it == currentSection?.sectionId }
                }.collectLatest { subscribed ->
                    updateBellIcon(subscribed)
                }
            }
        }
    }

    private fun createFlip() {
        // The section is read once, so the checks and both lambdas below see the same section.
        val section = currentSection
        // For this cast to succeed, the view's context must be a FlipboardActivity.
        val activity = context as FlipboardActivity
        // Account looked up by the literal name "flipboard". If the user has none, the flip is
        // reported as unavailable.
        val toSection = FlipboardManager.instance.user.getAccount("flipboard")
        val flipFeedName = section?.remoteId

        // All three are required: a bound section, the user's account and the section's remoteId.
        // If any is missing, the unavailable message is shown instead.
        if (section != null && toSection != null && flipFeedName != null) {
            // The first lambda receives a result whose get() may be null; prepareFlip gets its
            // root topic, or null. The second lambda receives a pair of strings, which are passed
            // to the composer as its fourth and fifth arguments.
            val launch = ActivityLauncher.findMatchedSmartMagazine(section.sectionId)
            launch.P { topicPresenceResult ->
                FlipboardManager.instance.flipHelper.prepareFlip(
                    activity,
                    section.sectionId,
                    section.remoteId,
                    section.title,
                    true,
                    topicPresenceResult.get()?.meta?.rootTopic
                )
            }.F { pair: Pair<String, String> ->
                CommentaryActions.openFlipComposer(
                    activity,
                    toSection.name,
                    flipFeedName,
                    pair.first,
                    pair.second,
                    section.sectionId,
                    section.displayName,
                    "magazine_cover"
                )
            }.i(ViewTransformers.bindToView(this)).d(EmptyObserver())
        } else {
            Dialogs.showMessage(activity, activity.getString(ResourceStrings.flipUnavailable))
        }
    }

    /**
     * With more than one contributor, it opens the contributor list, but only if
     * contributorCommentary passes the nullIfEmpty check; otherwise the tap does nothing. With one
     * or none, it follows the meta's profile section link, if there is one. Before
     * bindContributors has run, contributorCount is 0, so the profile path is taken.
     */
    private fun openContributors(section: Section) {
        if (contributorCount > 1) {
            section.contributorCommentary?.let {
                if (ColorUtils.nullIfEmpty(it) != null) {
                    MagazineNavigator.showContributors(context, section.sectionId, "magazine_cover")
                }
            }
        } else {
            section.meta.profileSectionLink?.let {
                MagazineSectionLinks.fromSection(Section(it)).navigate(context, "magazine_cover")
            }
        }
    }

    /**
     * Chooses in order: the invite's own image, then an item image that findItemWithImage locates
     * in the section's items, then the configured default magazine image URL.
     */
    private fun setCoverImage(image: FLMediaView, feedCoverImage: Image?, section: Section) {
        feedCoverImage?.let {
            ImageLoader.with(image.context).loadImage(it).into(image)
        } ?: run {
            val imageURL = FeedItemUtils.findItemWithImage(section.items, 10)
            if (imageURL != null) {
                ImageLoader.with(image.context).loadImage(imageURL.availableImage).into(image)
            } else {
                ImageLoader.with(image.context).loadUrl(ConfigProvider.getConfig().defaultMagazineImageURLString).into(image)
            }
        }
    }

    /**
     * Item for SectionItem callers. It is null before any bind, and also when bindSection got no
     * item and the section has no cover item.
     */
    override val item: FeedItem?
        get() = currentItem

    override val view: View
        get() = this

    /**
     * The cover never reports itself as collapsed.
     */
    val isCollapsed: Boolean
        get() = false

    /**
     * Ignores currentSize and returns false for every input.
     */
    fun hasMoreItems(currentSize: Int): Boolean {
        return false
    }

    /**
     * Set by bindContributors from the size of the contributor list. openContributors reads it to
     * pick between the contributor list and the single profile link.
     */
    private var contributorCount = 0

    /**
     * Copies the liked state and the like, comment and share counts from the item's commentary
     * into the bar. Availability and enabled flags are set in bindSection, not here. Metrics are
     * rebound only when profileMetrics is non-null, so a null list leaves the earlier metrics on
     * screen.
     */
    private fun bindCoreActions(feedItem: FeedItem) {
        coreActionsBar.coreActionStates.apply {
            like.isSelected = feedItem.isLiked
            like.count = feedItem.commentary.likeCount()
            comment.count = feedItem.commentary.commentCount()
            share.count = feedItem.commentary.shareCount()
        }

        feedItem.commentary.profileMetrics?.let {
            bindMetrics(it)
        }
    }

    private fun bindMetrics(metricList: List<Metric>) {
        // At most four metrics are shown.
        val subList = metricList.subList(0, minOf(4, metricList.size))
        // The click callback returns false for every metric.
        metricBar.setMetrics(subList) {
            false
        }
    }

    /**
     * The state goes into the current section's meta first, because the bell click handler reads
     * magazineBellNotificationsEnabled to decide which way to toggle. Then the icon is swapped.
     * With no current section, only the icon changes.
     */
    private fun updateBellIcon(subscribed: Boolean) {
        currentSection?.meta?.let { it.magazineBellNotificationsEnabled = subscribed }
        actionButtonSubscribe.setImageResource(if (subscribed) ResourceIds2.resourceIdFellcol else ResourceIds2.resourceIdFell)
    }

    /**
     * Chooses the background and its attribution in order. First the main item's image, with
     * attribution from the main item. Next the item's cover image, with attribution from the item.
     * Then an image found in the current section's items, with attribution from that item. Last
     * the configured default URL, which leaves the previous info text in place.
     */
    private fun setBackgroundImageView(feedItem: FeedItem) {
        val image = feedItem.mainItem?.availableImage?.let { imageURL ->
            val request = ImageLoader.with(context).loadImage(imageURL)
            // mainItem is non-null in this branch, since availableImage was reached through it.
            setInfoText(feedItem.mainItem!!)
            request
        } ?: feedItem.coverImage?.let { coverImage ->
            val request = ImageLoader.with(context).loadImage(coverImage)
            setInfoText(feedItem)
            request
        } ?: run {
            val request = FeedItemUtils.findItemWithImage(currentSection?.items, 10)?.let { imageURL ->
                val imageRequest = ImageLoader.with(context).loadImage(imageURL.availableImage)
                setInfoText(imageURL)
                imageRequest
            } ?: ImageLoader.with(context).loadUrl(ConfigProvider.getConfig().defaultMagazineImageURLString)
            request
        }

        // One request is built per call and loaded into the background view.
        image.into(backgroundImageView)
    }

    /**
     * Sets the attribution through setTextOrGone. When the item has a sourceURL, tapping the info
     * line opens that URL with an ACTION_VIEW intent.
     */
    private fun setInfoText(feedItem: FeedItem) {
        val infoText = FeedItemUtils.attributionText(feedItem)
        TextUtils.setTextOrGone(infoTextView, infoText)
        feedItem.sourceURL?.let { sourceUrl ->
            infoTextView.setOnClickListener {
                val intent = Intent("android.intent.action.VIEW", Uri.parse(sourceUrl))
                context.startActivity(intent)
            }
        }
    }

    /**
     * Forwards to bindSection; this entry point always supplies a non-null section and item.
     */
    override fun bind(previousSection: Section?, section: Section, item: FeedItem) = bindSection(previousSection, section, item)

    /**
     * A null section makes the whole call do nothing. Otherwise it records the section and swaps
     * the observed item. It then fills the background, title, description and action bar from that
     * item, and wires click handlers that capture this sectionData. Finally it sets up the bell
     * and ends with the accept-invite button.
     */
    fun bindSection(previousSection: Section?, section: Section?, item: FeedItem?) {
        section?.let { sectionData ->
            currentSection = sectionData
            // An explicitly passed item takes precedence over the section's cover item. While
            // attached, the commentary observer moves to the newly bound item.
            currentItem?.removeObserver(commentaryObserver)
            currentItem = item ?: sectionData.coverItem
            if (isAttachedToWindow) currentItem?.addObserver(commentaryObserver)
            // The privacy icon is shown only for sections that are not public.
            privacyIcon.visibility = if (sectionData.isPublic) View.GONE else View.VISIBLE

            currentItem?.let { currentItemData ->
                setBackgroundImageView(currentItemData)
                titleTextView.text = currentItemData.title
                TextUtils.setTextOrGone(subtitleTextView, currentItemData.description)
                coreActionsBar.coreActionStates.apply {
                    // All four actions are made available first, then enabled per item. Like needs
                    // a likeable item and a user who is not read-only. Share needs a shareable
                    // link and a public section. Flip needs only a shareable link.
                    listOf(like, comment, share, flip).forEach { it.isAvailable = true }
                    like.isEnabled = currentItemData.isLikeable && !FlipboardManager.instance.user.isReadOnly()
                    comment.isEnabled = currentItemData.canReply
                    share.isEnabled = currentItemData.canShareLink && sectionData.isPublic
                    flip.isEnabled = currentItemData.canShareLink
                }
                bindCoreActions(currentItemData)
            }

            // The avatars and the author line share one handler. Which screen opens depends on
            // contributorCount at tap time.
            contributorAvatars.setOnClickListener {
                openContributors(sectionData)
            }
            authorTextView.setOnClickListener {
                openContributors(sectionData)
            }

            actionButtonOverflow.setOnClickListener {
                ActivityLauncher.showSectionOverflow(ActivityUtils.findActivity(this), sectionData, false, UsageEvent.MethodEventData.overflow_menu, "magazine_cover")
            }
            // The create-flip button appears only when the user may compose into this section.
            actionButtonCreateFlip.visibility = if (sectionData.canComposeFlip(FlipboardManager.instance.user)) View.VISIBLE else View.GONE
            actionButtonCreateFlip.setOnClickListener {
                UsageEvents.createFlipEvent(sectionData.usageInfo, "magazine_cover").submit()
                MagazineNavigator.startCreateFlip(ActivityUtils.findActivity(this), sectionData, 20035) { _, resultCode, _ ->
                    // -1 is Activity.RESULT_OK
                    if (resultCode == -1) {
                        // On a successful result the section is refreshed, with both flags false.
                        SectionService2.refresh(sectionData, false, false)
                    }
                }
            }

            actionButtonFollow.apply {
                visibility = if (sectionData.canFollow(FlipboardManager.instance.user)) View.VISIBLE else View.GONE
                // The inverted style follows the theme's darkMode attribute, which defaults to
                // false when unset.
                val isDarkModeEnabled = ColorUtils.getThemeBoolean(context, ResourceAttrs.darkMode, false)
                setInverted(isDarkModeEnabled)
                setSection(sectionData)
                setFeedId(sectionData.sectionId)
                setFrom("magazine_cover")
            }

            // With the flag on, a tap flips the icon at once, based on the meta state. It then
            // asks the handle to change the subscription, and showSubscribeResult confirms or
            // rolls back on the main thread. The status listener restarts on every bind, so its
            // comparison uses the newly bound section.
            if (FeatureFlags.magazineBellNotifications.isEnabled()) {
                actionButtonSubscribe.setOnClickListener {
                    val subscribed = sectionData.meta.magazineBellNotificationsEnabled
                    updateBellIcon(!subscribed)

                    ActivityUtils.findActivity(this).lifecycleScope.launch {
                        val componentProvider = ui.b_2.a(ActivityUtils.findActivity(this@SectionCoverView).applicationContext, ComponentProvider::class.java).componentHandle()
                        // The return value is treated as a failure flag: true means the change did
                        // not go through.
                        val failed = componentProvider.setSubscribed(!subscribed, listOf(sectionData.sectionId))

                        withContext(Dispatchers.Main) {
                            showSubscribeResult(failed, subscribed)
                        }
                    }
                }
                initializeSubscribeStatusListener()
                actionButtonSubscribe.visibility = View.VISIBLE
            } else {
                actionButtonSubscribe.visibility = View.GONE
            }

            // long is true for a long press, and each tap builds a new ActionContext from the
            // bound section. Actions that need the item use currentItem at tap time and do nothing
            // when it is null. A short-press flip and any share need only the section. A
            // long-press flip opens comments, and a long-press like opens the repost dialog.
            coreActionsBar.onCoreActionClick = { actionType, long ->
                val actionContext = ActionContext(ActivityUtils.findActivity(this), sectionData, "magazine_cover")
                when (actionType) {
                    ActionType.FLIP -> if (long) {
                        currentItem?.let { feedItem ->
                            FeedActionHandler.openComments(actionContext, CommentInfo.CommentItemInfo(feedItem))
                        }
                    } else {
                        FeedActionHandler.dispatchFlip(actionContext, ItemPreviewInfo.SectionInfo(sectionData))
                    }

                    ActionType.SHARE -> FeedActionHandler.dispatchShare(actionContext, SectionRequests.SectionRequestBuilder(sectionData))
                    ActionType.LIKE -> {
                        currentItem?.let { feedItem ->
                            if (long) {
                                FeedActionHandler.openRepostDialog(actionContext, CommentInfo.CommentItemInfo(feedItem))
                            } else {
                                FeedActionHandler.likeItem(actionContext, LikeInfo.LikeItemInfo(feedItem, this))
                            }
                        }
                    }

                    ActionType.COMMENT -> {
                        currentItem?.let { feedItem ->
                            FeedActionHandler.shareComment(actionContext, CommentInfo.CommentItemInfo(feedItem, false, false, true))
                        }
                    }

                    else -> Unit
                }
            }

            // Looks up a pending invite for the bound item's section id. With no item, that id is
            // null and bindAcceptInvite never wires the button.
            bindAcceptInvite(currentItem?.sectionID, InviteManager.instance.getInvite(currentItem?.sectionID))
        }
    }

    /**
     * Shows an invitation preview instead of a full cover. Texts come from the invite, with empty
     * strings in place of nulls. The privacy icon is always shown, and follow, contributors,
     * invite, metrics and info are hidden. Overflow becomes INVISIBLE rather than GONE, so it
     * keeps its space. currentItem is left as it was.
     */
    fun bindInvite(section: Section, invite: Invite) {
        currentSection = section
        setCoverImage(backgroundImageView, invite.image, section)
        privacyIcon.visibility = View.VISIBLE
        titleTextView.text = invite.title ?: ""
        subtitleTextView.text = invite.description ?: ""
        authorTextView.text = invite.authorDisplayName ?: ""
        actionButtonFollow.visibility = View.GONE
        actionButtonOverflow.visibility = View.INVISIBLE
        contributorAvatars.visibility = View.GONE
        inviteButton.visibility = View.GONE
        metricBar.visibility = View.GONE
        infoTextView.visibility = View.GONE
        bindAcceptInvite(section.sectionId, invite)
    }

    /**
     * Needs both a section and an item. The lambdas keep only ContributorsUpdated events for the
     * same section and turn each into currentItem's contributors. bindContributors then receives
     * that list, and the chain is tied to this view through bindToView. The subscription is made
     * before loadContributors is requested, so an update from that load can reach it.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        currentSection?.let { section ->
            if (currentItem != null) {
                Section.eventBus().events().M { sectionEvent ->
                    sectionEvent is Section.Event.ContributorsUpdated && sectionEvent.section.isSameSection(section)
                }.i(ViewTransformers.bindToView(this)).f0 {
                    FeedItemUtils.contributorsFor(it.section, currentItem)
                }.x().i0(AndroidSchedulers.mainThread()).F { bindContributors(it) }.d(EmptyObserver())
                section.loadContributors()
            }
        }
        // The observer is added on attach (and on a bind while attached) and removed on detach, so
        // commentary updates reach only an attached view.
        currentItem?.addObserver(commentaryObserver)
    }

    override fun onDetachedFromWindow() {
        currentItem?.removeObserver(commentaryObserver)
        super.onDetachedFromWindow()
    }

    /**
     * The button is visible only for a real invite; null and invalidInvite both hide it. With a
     * section id, an invalidInvite shows the invalid-invite message and clears the stored invite.
     * On success, InviteHandler's callback hides the button.
     */
    private fun bindAcceptInvite(sectionId: String?, invite: Invite?) {
        acceptInviteButton.visibility = if (invite == null || invite == invalidInvite) View.GONE else View.VISIBLE
        if (invite != null && sectionId != null) {
            if (invite == invalidInvite) {
                InviteHandler.showInvalidInvite(ActivityUtils.findActivity(this), invite)
                InviteManager.instance.clearInvite()
            }

            // The handler is attached only while a section is current. It captures that section
            // and the passed id.
            currentSection?.let { sectionData ->
                acceptInviteButton.setOnClickListener {
                    InviteHandler.acceptInvite(ActivityUtils.findActivity(this), sectionData, sectionId) {
                        acceptInviteButton.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * With two or more contributors, the author line stays hidden while it tries 3, then 2, then 1
     * names, measuring each unconstrained. It keeps the first text whose width plus twice the
     * horizontal padding is under the screen width. If none fits, the 1-name text remains.
     * Example: 3 names at 1200px with 64px padding on a 1080px screen fail; 2 names at 900px pass,
     * since 964 < 1080.
     */
    private fun bindContributors(contributors: List<Contributor>) {
        if (contributors.size > 1) {
            val horizontalPadding = resources.getDimensionPixelSize(ResourceDimens.coverHorizontalPadding) * 2
            authorTextView.visibility = View.INVISIBLE
            // Show fewer names until the text fits the screen width.
            var maxContributors = 3
            while (maxContributors > 0) {
                val names = contributors.map { it.name }
                authorTextView.text = FeedItemUtils.formatNames(names, maxContributors)
                authorTextView.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                if (authorTextView.measuredWidth + horizontalPadding < TextUtils.screenWidth()) break
                maxContributors--
            }
            authorTextView.visibility = View.VISIBLE
        } else {
            val names = contributors.map { it.name }
            TextUtils.setTextOrGone(authorTextView, FeedItemUtils.formatNames(names, 1))
        }

        val section = currentSection
        // The invite button shows only for magazines, to the owner, or to a contributor of the
        // magazine's target when contributors may invite others. A null section, or a magazine
        // with no target whose viewer is not the owner, gives false.
        val showInviteButton = section?.let {
            if (it.isMagazine) {
                val target = it.meta.magazineTarget
                val contributeeCanInvite = if (target != null) {
                    FlipboardManager.instance.user.isMagazineContributor(target) && it.meta.magazineContributorsCanInviteOthers
                } else false
                it.isOwner(FlipboardManager.instance.user) || contributeeCanInvite
            } else false
        } == true

        inviteButton.visibility = if (showInviteButton) View.VISIBLE else View.GONE
        // Recorded here for openContributors.
        contributorCount = contributors.size
        contributorAvatars.visibility = View.VISIBLE

        // Builds at most five faces, each from a contributor's name and smallest image URL, or
        // null when the contributor has no image.
        val faces = contributors.map {
            OverlappingFacePileView.Face(it.name, it.image?.smallestUrl)
        }.take(5)
        contributorAvatars.setFacePileList(faces)
    }
}
