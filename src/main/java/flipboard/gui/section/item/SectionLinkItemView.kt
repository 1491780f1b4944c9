/*
 * Renders a feed item that links to another section: a tile image, a title, an optional author and
 * description, a compact follow button for the linked section, an item action bar and a pinned
 * tag. bind stores the displaying section and the item and fills every view. onAttachedToWindow
 * then subscribes to pin-state changes, so bind has to run before the view is attached, or the
 * lateinit fields are read while still unset. Tapping the view opens the item.
 */
package flipboard.gui.section.item

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.flipboard.ui.core.tag.PinnedItemTag
import flipboard.gui.FLMediaView
import flipboard.gui.FLTextView
import flipboard.gui.FollowButton
import flipboard.gui.bindViewInView
import flipboard.gui.section.ItemActionBar
import flipboard.gui.section.ItemOpener
import app.misc.ActivityUtils
import flipboard.model.toValidItem
import flipboard.model.Ad
import flipboard.model.FeedItem
import flipboard.service.FlipboardManager
import flipboard.service.Section
import flipboard.util.ImageLoader
import res.ResourceDimens
import app.resources.ResourceIds
import res.ResourceStrings
import text.formatWith

/**
 * Displays a section link [FeedItem] with a button to follow the linked section.
 */

class SectionLinkItemView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), SectionItem {
    private val image: FLMediaView by bindViewInView(ResourceIds.section_link_image)
    private val name: FLTextView by bindViewInView(ResourceIds.section_link_name)
    private val author: FLTextView by bindViewInView(ResourceIds.section_link_author)
    private val description: FLTextView by bindViewInView(ResourceIds.section_link_description)
    private val followButton: FollowButton by bindViewInView(ResourceIds.follow_button)
    private val itemActionBar: ItemActionBar by bindViewInView(ResourceIds.item_action_bar)
    private val contentContainer: ViewGroup by bindViewInView(ResourceIds.section_link_content)
    private val pinnedTagView: PinnedItemTag by bindViewInView(ResourceIds.section_link_pinned_tag)

    /**
     * The section this view is displayed in, which is not the linked section the follow button
     * acts on.
     */
    private lateinit var section: Section
    override lateinit var item: FeedItem

    /**
     * Replaces all of the content container's padding with just the given top padding and reports
     * that it was applied.
     */
    override fun setTopPadding(padding: Int): Boolean {
        contentContainer.setPadding(0, padding, 0, 0)
        return true
    }

    override fun bind(sectionContainingItem: Section?, section: Section, item: FeedItem) {
        this.section = section
        this.item = item

        val imageRequest = ImageLoader.with(context)
            .load(item.section?.tileImage)
        imageRequest.into(image)
        name.text = item.title
        // The author line is shown only when the item has a display name, which is formatted into
        // the attribution string; otherwise the line is removed from layout.
        item.authorDisplayName?.let {
            author.text = resources.getString(ResourceStrings.author_attribution_format)
                .formatWith(item.authorDisplayName)
            author.setVisibility(View.VISIBLE)
        } ?: author.setVisibility(View.GONE)
        val sectionForDetailLink = item.detailSectionLink
        item.section?.description?.apply {
            description.text = this
            description.setVisibility(View.VISIBLE)
        } ?: description.setVisibility(View.GONE)
        followButton.setCompact(true)
        followButton.inverted = true

        // The follow button targets the section found or created from the item's detail link, not
        // the displaying section; when the item carries an ad, the ad's metric values are attached
        // to that section first.
        val containingSection = FlipboardManager.instance.user
            .findOrCreateSection(sectionForDetailLink)
        val flintAd: Ad? = item.flintAd
        flintAd?.let { containingSection.setAdMetricValues(it.metricValues) }

        followButton.section = containingSection!!
        followButton.ad = flintAd

        // Follows made here are attributed to the feed of the section displaying the item.
        followButton.feedId = section.feedId
        itemActionBar.bind(section, item, this)
        itemActionBar.setInverted(true)
        pinnedTagView.visibility = if (item.pinned) View.VISIBLE else View.GONE
        // Opens the item at position 0; if toValidItem yields null, the tap does nothing.
        setOnClickListener { item.toValidItem()?.let { ItemOpener.openItem(it, section, 0, ActivityUtils.findActivity(this), false, this, "section_item") } }
    }

    override val view: View
        get() = this

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        section.observePinnedState(this, item.id)
            .subscribe { pinned ->
                pinnedTagView.visibility = if (pinned) View.VISIBLE else View.GONE
            }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        followButton.setFrom("section_item")
        // Read-only users get no follow button; this is decided once after inflation, not on each
        // bind.
        followButton.visibility = if (!FlipboardManager.instance.user.isReadOnly()) View.VISIBLE else View.GONE
    }

    fun setIsFullBleed(isFullBleed: Boolean) {
        // The status bar height is used only when the view is full bleed and the app draws under
        // the status bar; every other case gives zero top padding. Side and bottom padding are
        // always reset to zero.
        val topPadding = if (isFullBleed) {
            if (FlipboardManager.instance.drawsUnderStatusBar()) {
                resources.getDimensionPixelSize(ResourceDimens.status_bar_height)
            } else 0
        } else 0
        contentContainer.setPadding(0, topPadding, 0, 0)
    }

    override fun canBeFullBleed(): Boolean {
        return true
    }
}
