/*
 * A collapsing profile header that shows either the signed-in account or a section's profile link,
 * and shrinks its avatar toward a small slot as an enclosing AppBarLayout scrolls. refreshAccount
 * and bindSection fill the avatar, name, username and bio, while setFollowersCount controls the
 * follower line on its own. onMeasure stacks the children to get the height and derives
 * collapseRange and buttonIconScale; onLayout places the children and computes the avatar's offset
 * to its placeholder. OffsetListener reads those values on every scroll step, so it depends on
 * measure and layout having run. The listener is registered only while attached and only when the
 * parent is an AppBarLayout.
 */
package flipboard.gui.board

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.appbar.AppBarLayout
import extensions.lerp
import cl.setTextOrHide
import flipboard.gui.BaseItemView
import flipboard.gui.bindDimenFromView
import flipboard.gui.bindViewInView
import flipboard.gui.section.FeedItemUtils
import flipboard.model.Image
import flipboard.service.FlipboardManager
import flipboard.service.Section
import flipboard.util.ImageLoader
import kotlin.math.min
import resources.R

class ProfileHeaderView(context: Context, attrs: AttributeSet) : BaseItemView(context, attrs) {
    private val avatarImageViewPlaceholder by bindViewInView<View>(R.id.avatarImageViewPlaceholder)
    private val avatarImageView by bindViewInView<ImageView>(R.id.avatarImageView)
    private val cardView by bindViewInView<View>(R.id.cardView)
    private val nameTextView by bindViewInView<TextView>(R.id.nameTextView)
    private val usernameAndFollowersCountLayout by bindViewInView<View>(R.id.usernameAndFollowersCountLayout)
    private val usernameTextView by bindViewInView<TextView>(R.id.usernameTextView)
    private val followersCountSeparatorView by bindViewInView<View>(R.id.followersCountSeparatorView)
    private val followersCountTextView by bindViewInView<TextView>(R.id.followersCountTextView)
    private val bioTextView by bindViewInView<TextView>(R.id.bioTextView)
    private val profileAvatarSize by bindDimenFromView(R.dimen.profile_avatar_size)
    private val profileButtonsIconSize by bindDimenFromView(R.dimen.profile_buttons_icon_size)
    private val verifiedIconPadding by bindDimenFromView(R.dimen.verified_icon_padding)

    /**
     * Kept as a single instance so that onDetachedFromWindow removes the same object that
     * onAttachedToWindow added.
     */
    private val offsetListener = OffsetListener()
    /**
     * Set to minimumHeight minus measured height, so it is negative whenever the content is taller
     * than the collapsed height; AppBarLayout offsets are also zero or negative, so their ratio is
     * positive.
     */
    private var collapseRange = 0f
    /**
     * Avatar scale at full collapse progress, for example 24 / 96 = 0.25. It stays 1 until a
     * measure pass sees a nonzero avatar width.
     */
    private var buttonIconScale = 1f
    /**
     * Translation from the avatar's laid-out position to the centre of its placeholder, recomputed
     * on every layout.
     */
    private var avatarOffsetX = 0
    private var avatarOffsetY = 0

    var onProfileClickListener: (() -> Unit)? = null

    var onFollowersClickListener: (() -> Unit)? = null

    init {
        // Inflation must come first so the child views exist when the click listeners are
        // attached.
        LayoutInflater.from(context).inflate(R.layout.profile_header, this)
        // Avatar, name and username open the profile
        avatarImageView.setOnClickListener { onProfileClickListener?.invoke() }
        nameTextView.setOnClickListener { onProfileClickListener?.invoke() }
        usernameTextView.setOnClickListener { onProfileClickListener?.invoke() }
        followersCountTextView.setOnClickListener { onFollowersClickListener?.invoke() }
    }

    /**
     * Reads the "flipboard" account. Without one, it shows the default name and a placeholder
     * avatar and hides the username and bio. The placeholder is built from me?.name, which is null
     * when signed out.
     */
    fun refreshAccount(context: Context) {
        val me = FlipboardManager.instance.user.getAccount("flipboard")
        val avatarUrl: String?
        val fullName: String?
        val username: String?
        val bio: String?
        if (me != null) {
            avatarUrl = me.avatarUrl
            fullName = me.name
            username = "@${me.username}"
            bio = me.userService?.description
        } else {
            fullName = context.getString(R.string.profile_default_name)
            avatarUrl = null
            username = null
            bio = null
        }
        val placeholderName = me?.name
        val placeholder = FeedItemUtils.getAvatarPlaceholder(context, placeholderName, profileAvatarSize)
        if (avatarUrl != null) {
            // The placeholder is shown while the avatar URL loads.
            ImageLoader.with(context).createRequest()
                    .placeholder(placeholder!!)
                    .load(avatarUrl)
                    .into(avatarImageView)
        } else {
            avatarImageView.setImageDrawable(placeholder)
        }
        nameTextView.setTextOrHide(fullName)
        usernameTextView.setTextOrHide(username)
        bioTextView.setTextOrHide(bio)
    }

    fun bindSection(section: Section) {
        val fullName: String?
        val username: String?
        val bio: String?
        val verifiedType: String?
        val avatarImage: Image?

        fullName = section.title
        val profileSectionLink = section.meta.profileSectionLink
        if (profileSectionLink != null) {
            avatarImage = profileSectionLink.image
            verifiedType = profileSectionLink.verifiedType
            username = "@" + profileSectionLink.username
            bio = profileSectionLink.description
        } else {
            avatarImage = null
            bio = null
            verifiedType = null
            username = null
        }

        val placeholder = FeedItemUtils.getAvatarPlaceholder(context, fullName, profileAvatarSize)
        if (avatarImage != null) {
            ImageLoader.with(context)
                .createRequest()
                .placeholder(placeholder!!)
                .load(avatarImage)
                .into(avatarImageView)
        } else {
            avatarImageView.setImageDrawable(placeholder)
        }
        nameTextView.setTextOrHide(fullName)
        if (verifiedType != null) {
            nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.verified_icon, 0)
            nameTextView.compoundDrawablePadding = verifiedIconPadding
        } else {
            // Clearing is needed because this view can be rebound; otherwise a badge from an
            // earlier verified section would stay.
            nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
        usernameTextView.setTextOrHide(username)
        bioTextView.setTextOrHide(bio)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (parent as? AppBarLayout)?.addOnOffsetChangedListener(offsetListener)
    }

    override fun onDetachedFromWindow() {
        (parent as? AppBarLayout)?.removeOnOffsetChangedListener(offsetListener)
        super.onDetachedFromWindow()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val l = paddingLeft
        val t = paddingTop
        val r = right - left - paddingRight
        // The card is placed at the top without advancing y, so the avatar and text are stacked
        // over it. Each layoutAtTop result is added to y so that every view sits below the
        // previous one.
        BaseItemView.run {
            layoutAtTop(cardView, t, l, r, Gravity.CENTER_HORIZONTAL)
            var y = t + layoutAtTop(avatarImageView, t, l, r, Gravity.START)
            y += layoutAtTop(nameTextView, y, l, r, Gravity.START)
            y += layoutAtTop(usernameAndFollowersCountLayout, y, l, r, Gravity.START)
            layoutAtTop(bioTextView, y, l, r, Gravity.START)
        }

        // The placeholder marks where the avatar ends up when the header is collapsed.
        val isRtl = layoutDirection == LAYOUT_DIRECTION_RTL
        val startPosition = if (isRtl) r else l
        // The placeholder is centred vertically within the first minimumHeight pixels at the start
        // edge, which is the strip left visible when the header is collapsed.
        BaseItemView.layoutVertically(avatarImageViewPlaceholder, startPosition, 0, minimumHeight, Gravity.CENTER_VERTICAL, isRtl)
        avatarOffsetX = if (isRtl) {
            avatarImageViewPlaceholder.right - avatarImageView.right - (avatarImageViewPlaceholder.measuredWidth - avatarImageView.measuredWidth) / 2
        } else {
            // Aligns centres, because scaling pivots on the view's centre. With the placeholder at
            // left 16 and width 40, and the avatar at left 16 and width 96: 16 - 16 + (40 - 96) /
            // 2 = -28. In RTL, the right edges are mirrored.
            avatarImageViewPlaceholder.left - avatarImageView.left + (avatarImageViewPlaceholder.measuredWidth - avatarImageView.measuredWidth) / 2
        }
        avatarOffsetY = (avatarImageViewPlaceholder.top - avatarImageView.top + (avatarImageViewPlaceholder.measuredHeight - avatarImageView.measuredHeight) / 2)
    }

    /**
     * The height is the sum of the stacked avatar, name, username row and bio. The card and
     * placeholder are measured but not counted. The width is taken directly from the spec.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildView(avatarImageViewPlaceholder, widthMeasureSpec, heightMeasureSpec)
        measureChildView(avatarImageView, widthMeasureSpec, heightMeasureSpec)
        measureChildView(cardView, widthMeasureSpec, heightMeasureSpec)
        measureChildView(nameTextView, widthMeasureSpec, heightMeasureSpec)
        measureChildView(usernameAndFollowersCountLayout, widthMeasureSpec, heightMeasureSpec)
        measureChildView(bioTextView, widthMeasureSpec, heightMeasureSpec)
        val rawContentHeight = BaseItemView.run {
            measuredHeightWithMargins(avatarImageView) + measuredHeightWithMargins(nameTextView) + measuredHeightWithMargins(usernameAndFollowersCountLayout) + measuredHeightWithMargins(bioTextView)
        }
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), View.resolveSize(rawContentHeight, heightMeasureSpec))
        collapseRange = (minimumHeight - measuredHeight).toFloat()
        // This guard avoids dividing by zero before the avatar has a width.
        if (avatarImageView.measuredWidth > 0) {
            buttonIconScale = profileButtonsIconSize.toFloat() / avatarImageView.measuredWidth
        }
    }

    fun setFollowersCount(followersCount: String?) {
        // The separator is hidden whenever the count is null or blank, so no separator is left
        // without a count beside it.
        val isLoggedIn = FlipboardManager.instance.user.isLoggedIn
        // Signed out (a guest), there is no follower count to show, whatever value is passed.
        if (!isLoggedIn) {
            followersCountSeparatorView.visibility = View.GONE
            followersCountTextView.visibility = View.GONE
        } else {
            followersCountSeparatorView.visibility = if (followersCount.isNullOrBlank()) View.GONE else View.VISIBLE
            followersCountTextView.setTextOrHide(followersCount)
        }
    }

    private inner class OffsetListener : AppBarLayout.OnOffsetChangedListener {
        override fun onOffsetChanged(layout: AppBarLayout, offset: Int) {
            // The offset is negative while collapsing, so this moves the card down by as much as
            // the bar scrolled up, keeping it in place on screen.
            cardView.translationY = -offset.toFloat()

            // The avatar scales down and moves towards its placeholder while collapsing.
            val f = min(offset / collapseRange / 0.4f, 1f)
            // Interpolates from full size toward buttonIconScale. At f = 0.5 with a scale of 0.25,
            // this gives 0.625.
            val scale = f.lerp(1f, buttonIconScale)
            avatarImageView.run {
                scaleX = scale
                scaleY = scale
                translationX = f * avatarOffsetX
                // Subtracting offset cancels the app bar's scroll, as for cardView. f *
                // avatarOffsetY then moves the avatar toward the placeholder's centre.
                translationY = f * avatarOffsetY - offset
            }
        }
    }
}
