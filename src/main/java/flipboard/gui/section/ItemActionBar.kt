/*
 * Binds one feed item to an action bar made of a Compose core-actions row, a more button, an
 * attribution header and a tappable caption. bind() comes first: it fills the core action states
 * from the item and section, sets up attribution and caption, and installs click handlers built
 * from the provider classes. Like, comment and share counts come from the item's commentary. They
 * are refreshed through an observer that is registered only while the view is attached and the
 * item qualifies for observation. The inverted flag and the measured height then adjust colors and
 * whether the caption is shown.
 */
package flipboard.gui.section

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.R
import extensions.applyInverted
import extensions.bidiwrap
import extensions.findActivity
import flipboard.gui.FLChameleonImageView
import flipboard.gui.FLTextView
import flipboard.gui.bindViewInView
import flipboard.gui.decorations.CommentBoxDecorationView
import flipboard.gui.section.CommentInfo.CommentItemInfo
import flipboard.gui.section.MoreMenuInfo.MoreMenuItemInfo
import flipboard.model.ConfigService
import flipboard.model.FeedItem
import flipboard.model.toValidSectionLink
import flipboard.service.AppManager
import flipboard.service.Section
import flipboard.service.accountServiceOf
import sections.Service
import app.extensions.getColorFromAttr
import util.colorFromResource

class ItemActionBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet
) : LinearLayout(context, attrs) {
    private val coreActionsBar: CoreActionsBar by bindViewInView(R.id.core_actions_bar)
    private val moreButton: FLChameleonImageView by bindViewInView(R.id.more_button)
    val attribution: ItemActionBarAttribution by bindViewInView(R.id.item_activity)
    private val captionView: FLTextView by bindViewInView(R.id.item_caption)
    val commentBoxDecorationView: CommentBoxDecorationView by bindViewInView(R.id.comment_box_decoration)

    /**
     * Starts false, so setInverted(false) on a fresh bar does nothing; invert() still applies the
     * current value on every bind.
     */
    private var inverted: Boolean = false
    var item: FeedItem? = null
    var section: Section? = null

    private var configService: ConfigService? = null
    /**
     * Decided in bind(). It gates observer registration in bind and in the attach and detach
     * callbacks, so adds and removes stay paired for the same item.
     */
    private var observeItemChanges: Boolean = false

    /**
     * Also written by bindCaption and onMeasure; the last writer wins, so during layout
     * onMeasure's value replaces bindCaption's.
     */
    var showCommentBoxDecoration: Boolean = false
        set(show) {
            field = show
            commentBoxDecorationView.visibility = if (show) VISIBLE else GONE
        }

    /**
     * One observer per bar, reused across binds; it moves from item to item instead of being
     * recreated.
     */
    private val itemObserver = ItemObserver(this)

    init {
        LayoutInflater.from(context).inflate(R.layout.item_action_bar, this)
        orientation = VERTICAL
        setBackgroundResource(R.drawable.action_background)
    }

    fun bind(section: Section, item: FeedItem, itemView: View) {
        // Bound again while attached, the observer leaves the old item here and joins the new
        // one below.
        if (isAttachedToWindow && observeItemChanges) this.item?.removeObserver(itemObserver)
        this.item = item
        this.section = section

        // Items without a social service name are looked up as the "flipboard" service.
        val accountServiceName = item.socialServiceName() ?: "flipboard"

        configService = AppManager.instance.configServiceForId(accountServiceName)

        // The action type uses accountServiceOf, a separate lookup from the config service's, with
        // the same "flipboard" fallback.
        coreActionsBar.coreActionStates.coreActionType = CoreActionType.create(item.accountServiceOf() ?: "flipboard")
        // Like is hidden for logged-out or demo users. In socially restricted sections it stays
        // visible but disabled, and share follows the same enabled rule.
        coreActionsBar.coreActionStates.like.isAvailable = item.isLikeable && !AppManager.instance.currentUser.isLoggedOutOrDemoUser()
        coreActionsBar.coreActionStates.like.isEnabled = section.isSocialRestricted().not()
        coreActionsBar.coreActionStates.comment.isAvailable = true
        // canShareLink is nullable, so null counts as not shareable.
        coreActionsBar.coreActionStates.share.isAvailable = item.canShareLink == true
        coreActionsBar.coreActionStates.share.isEnabled = section.isSocialRestricted().not()
        coreActionsBar.coreActionStates.urlShare.isAvailable = item.canShareUrl()
        coreActionsBar.coreActionStates.flip.isAvailable = true

        // Reapplies the current inverted flag on every bind, because setInverted only acts when
        // the flag changes.
        invert()

        // Only items with a social activity id or from the flipboard service get live counts; for
        // other items this bind leaves the counts untouched.
        observeItemChanges = item.socialActivityId != null || item.service == Service.flipboard.name
        if (observeItemChanges) {
            refreshCommentary(item)
            // When the view is not yet attached, onAttachedToWindow adds the observer later, so it
            // is not added twice.
            if (isAttachedToWindow) item.addObserver(itemObserver)
        }

        var attributionActivity: FeedItem? = null
        var captionText: CharSequence? = null

        if (item.hasItemActionBarAttribution()) {
            attribution.visibility = VISIBLE
            attributionActivity = attribution.bindAttribution(section, item)
            // An image whose title equals the activity text gets no caption, so the same words are
            // not shown twice.
            if (item.isImage && item.title == attributionActivity?.text) attributionActivity = null
        } else if (item.isStatus) {
            attribution.visibility = VISIBLE
            attributionActivity = attribution.bindStatus(section, item)
            // bindStatus may return the item itself, in which case there is no separate activity
            // to caption.
            if (item === attributionActivity) attributionActivity = null
        } else {
            attribution.visibility = INVISIBLE
        }

        // The caption is the activity's text with its valid section links colored accent red;
        // tapping a link opens that section.
        attributionActivity?.let { activity ->
            activity.text?.also { text ->
                captionText = text.bidiwrap(
                    links = activity.sectionLinks?.mapNotNull { it.toValidSectionLink() },
                    linkColor = context.colorFromResource(R.color.accent_red)
                ) {
                    FeedActionHandler.openSectionLink(context, it, "layout")
                }
            }
        }

        // Called even when both are null, which clears the caption text, its decoration and its
        // click listener.
        bindCaption(attributionActivity, captionText)

        // Each provider builds its request only when an action fires, from the item and view
        // captured here; the context lambda also looks up the activity at click time.
        coreActionsBar.onCoreActionClick =
            FeedActionHandler.createActionHandler(
                { ActionContext(findActivity(), section, "layout") },
                ItemActionBarViewProvider(item, itemView),
                ItemActionBarStatusProvider(item),
                ItemActionBarTopicProvider(item, itemView),
                ItemActionBarShareProvider(item),
                ItemActionBarServiceTopicProvider(item, itemView),
                ItemActionBarItemProvider(item)
            )

        moreButton.setOnClickListener {
            openMoreMenu(section, item, it)
        }
    }

    fun bindCaption(item: FeedItem?, text: CharSequence?) {
        // Retweet text is never shown as a caption, but the decoration and click listener still
        // follow whether text is non-null.
        captionView.text = if (item?.isRetweetText == true) null else text
        showCommentBoxDecoration = text != null
        // Copied to a local so the listener keeps the section from this bind.
        val currentSection = section
        if (item != null && currentSection != null && text != null) {
            captionView.setOnClickListener { openItemSection(currentSection, item) }
        } else {
            captionView.setOnClickListener(null)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Refreshes on attach because the commentary may have changed while the view was detached
        // and had no observer.
        if (observeItemChanges) {
            item?.also { feedItem ->
                feedItem.addObserver(itemObserver)
                refreshCommentary(feedItem)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (observeItemChanges) {
            item?.also { feedItem ->
                feedItem.removeObserver(itemObserver)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The caption needs more than 300dp of offered height. At density 2.0 the limit is 600px,
        // so a 500px spec hides it; an unspecified spec of size 0 hides it too.
        val specHeight = MeasureSpec.getSize(heightMeasureSpec)
        val m = resources.displayMetrics
        val specHeightLimit = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300f, m)
        // The caption is only shown when there is enough height for it
        val showCaption = specHeight > specHeightLimit && captionView.text.isNotEmpty()
        // Visibility is set before super.onMeasure, so the children are measured with the caption
        // already shown or gone.
        captionView.visibility = if (showCaption) View.VISIBLE else View.GONE
        showCommentBoxDecoration = showCaption
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun setInverted(inverted: Boolean) {
        if (inverted != this.inverted) {
            this.inverted = inverted
            invert()

            val context = context
            // When inverted, the caption uses a fixed gray; otherwise it uses the theme's text
            // color attribute.
            val captionColor = (
                    if (inverted) context.colorFromResource(R.color.gray_a)
                    else context.getColorFromAttr(R.attr.textcolor)
                    )
            attribution.setInverted(this.inverted)
            captionView.setTextColor(captionColor)
            captionView.setInverted(inverted)
            commentBoxDecorationView.setInverted(inverted)
        }
    }

    private fun invert() {
        coreActionsBar.isBackgroundAlwaysDark = inverted
        moreButton.applyInverted(inverted, false)
    }

    private class ItemObserver(private val bar: ItemActionBar) : FeedItem.CommentaryChangedObserver {
        /**
         * Re-reads all counts from the item whenever its commentary changes.
         */
        override fun onCommentaryChanged(item: FeedItem) = bar.refreshCommentary(item)
    }

    private fun refreshCommentary(item: FeedItem) {
        val coreActionStates = coreActionsBar.coreActionStates
        val commentary = item.commentary

        // A restricted section makes the like and share counters get true; a null section counts
        // as unrestricted.
        coreActionStates.like.count = commentary.likeCount(section?.isSocialRestricted() == true)
        coreActionStates.like.isSelected = item.isLiked
        coreActionStates.comment.count = commentary.commentCount()

        coreActionStates.share.count = commentary.shareCount(section?.isSocialRestricted() == true)
    }

    /**
     * Opens the item's comments with a new-comment prompt, tagged "layout_item" rather than
     * "layout".
     */
    private fun openItemSection(section: Section, item: FeedItem) {
        FeedActionHandler.openComments(
            ActionContext(findActivity(), section, "layout_item"),
            CommentItemInfo(item = item, addNewComment = true)
        )
    }

    private fun openMoreMenu(section: Section, item: FeedItem, view: View) {
        val activity = findActivity()

        val actionContext = ActionContext(activity, section, "layout")

        // External and Mastodon action types limit the more menu to its external-only entries.
        val isExternal = coreActionsBar.coreActionStates.coreActionType == CoreActionType.EXTERNAL
                || coreActionsBar.coreActionStates.coreActionType == CoreActionType.MASTODON

        FeedActionHandler.showMoreMenu(actionContext, MoreMenuItemInfo(item = item, view = view, externalOnly = isExternal))
    }
}
