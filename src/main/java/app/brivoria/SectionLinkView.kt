/*
 * Renders one linked section as a row, with the title and follower count stacked on the left and a
 * follow button at the top right. Measuring sizes the follow button first, so the text gets the
 * remaining width. The height is the taller of the text stack and the button, plus padding, and
 * layout places the children with the same split. bind fills the text from a SectionLinkItem. It
 * wires the follow button and the row click only when the current user can find the linked
 * section, and it forwards follow clicks to the onFollow callback.
 */
package app.brivoria

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.misc.TextFormatting
import app.resources.R
import util.StringUtils
import util.ViewUtils
import com.flipboard.data.models.SectionLinkItem
import flipboard.gui.BaseItemView
import flipboard.gui.FollowButton
import flipboard.gui.bindViewInView
import flipboard.gui.section.FeedItemUtils
import flipboard.gui.section.MagazineSectionLinks
import flipboard.model.FeedItem
import flipboard.service.FlipboardManager
import flipboard.service.Section
import kotlin.math.max

class SectionLinkView(context: Context) : BaseItemView(context) {
    private val titleView: TextView by bindViewInView(R.id.all_section_name)
    private val subtitleView: TextView by bindViewInView(R.id.all_section_notes)
    private val followButton: FollowButton by bindViewInView(R.id.follow_item_follow_button)

    var onFollow: ((SectionLinkView) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.section_link_view, this)
    }

    /**
     * startY moves down by the value layoutAtTop returns for the title, so the subtitle sits below
     * it; the follow button ignores startY and aligns to the top padding at the right edge.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val paddingLeft = paddingLeft
        val paddingRight = paddingRight
        val paddingTop = paddingTop
        val paddingBottom = paddingBottom

        val width = r - l
        val height = b - t

        var startY = paddingTop
        val startX = paddingLeft
        val endX = width - paddingRight
        val endY = height - paddingBottom

        // lay out the title and subtitle
        startY += BaseItemView.layoutAtTop(titleView, startY, startX, endX, Gravity.LEFT)
        BaseItemView.layoutAtTop(subtitleView, startY, startX, endX, Gravity.LEFT)

        // lay out the follow button on the right
        BaseItemView.layoutAtRight(followButton, endX, paddingTop, endY, Gravity.TOP)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildView(followButton, widthMeasureSpec, heightMeasureSpec)

        // The text is measured with the button's width and margins counted as used. Example: a 400
        // px spec with a 100 px button leaves the text at most 300 px, less padding and margins.
        val extraWidth = BaseItemView.measuredWidthWithMargins(followButton)
        measureChildWithMargins(titleView, widthMeasureSpec, extraWidth, heightMeasureSpec, 0)
        measureChildWithMargins(subtitleView, widthMeasureSpec, extraWidth, heightMeasureSpec, 0)

        // The width comes straight from the spec, whatever its mode.
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)

        val titleHeight = BaseItemView.measuredHeightWithMargins(titleView)
        val subtitleHeight = BaseItemView.measuredHeightWithMargins(subtitleView)
        val followButtonHeight = BaseItemView.measuredHeightWithMargins(followButton)

        // Example: a 40 px title and a 30 px subtitle beside a 48 px button give 70 px plus the
        // top and bottom padding.
        val totalHeight = paddingTop + paddingBottom +
            max(titleHeight + subtitleHeight, followButtonHeight)

        setMeasuredDimension(widthSize, totalHeight)
    }


    /**
     * Set by bind, so an onFollow receiver can read which item the followed row shows.
     */
    var item: SectionLinkItem<FeedItem>? = null

    fun bind(sectionLinkItem: SectionLinkItem<FeedItem>, section: Section?) {
        item = sectionLinkItem
        // Null when the user has no section with this id; in that case bind sets no follow or
        // click handling.
        val linkedSection = FlipboardManager.instance.user.findSection(sectionLinkItem.sectionId)

        titleView.text = TextFormatting.toDisplayText(sectionLinkItem.title)

        val metricValue = sectionLinkItem.followerCount
        ViewUtils.setTextOrHide(
            subtitleView, when {
                // Null hides the subtitle, so a missing count and a zero count both hide it; 1
                // uses the singular string, and any other count, e.g. 2500, goes through
                // formatFollowers into the plural format.
                metricValue == null || metricValue == 0 -> null
                metricValue == 1 -> context.getString(R.string.follower)
                else -> StringUtils.toDisplayString(context.getString(R.string.followers_format, FeedItemUtils.formatFollowers(metricValue)))
            }
        )
        if (linkedSection != null) {
            followButton.from = "follow_discovery"
            followButton.section = linkedSection
            // feedId is assigned only when a host section with a remote id is given.
            section?.remoteId?.let {
                followButton.feedId = it
            }

            followButton.setOnClickListener { onFollowClicked(it) }
            setOnClickListener { onSectionClicked(linkedSection, it) }
        }
    }


    /**
     * onFollow receives this row rather than the clicked button, so a caller can reach its item.
     */
    private fun onFollowClicked(view: View) {
        this.onFollow?.invoke(this)
    }

    /**
     * Navigation uses the user's section found in bind, not one built from the item.
     */
    private fun onSectionClicked(section: Section, view: View) {
        MagazineSectionLinks.fromSection(section).navigate(context, "follow_discovery")
    }
}
