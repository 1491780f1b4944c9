/*
 * Draws a button with an optional icon and a label, and can swap both for a loading view holding a
 * progress indicator and a text. XML attributes are read once in applyAttributes, which sets
 * tints, margins, icon, text, font and sizes and then builds the background. onMeasure and
 * onLayout place the three children: the icon and text side by side, or centered together, with
 * the loading group over the whole content area. showLoading and hideLoading switch visibility and
 * clickability between the two states. The background is kept untinted in a field and wrapped in
 * tints again by applyBackground whenever the drawable or its tint changes.
 */
package flipboard.gui

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import resources.LayoutIds
import app.resources.ResourceIds
import app.resources.StyleableAttributes
import resources.ThemeAttributes
import util.DrawableTints
import app.extensions.getColorFromAttr
import util.setTextAndShow
import flipboard.service.FlipboardManager

/**
 * A button view showing an icon and a text, which can be swapped for a loading indicator
 */
class IconButton(context: Context, attrs: AttributeSet) : BaseItemView(context, attrs) {

    private val iconImageView: ImageView by bindViewInView(ResourceIds.icon_button_icon)
    private val textView: TextView by bindViewInView(ResourceIds.icon_button_text)
    private val loadingViewGroup: View by bindViewInView(ResourceIds.icon_button_loading)
    private val loadingIndicatorView: ProgressBar by bindViewInView(ResourceIds.icon_button_loading_indicator)
    private val loadingTextView: TextView by bindViewInView(ResourceIds.icon_button_loading_text)

    /**
     * Returns the stored untinted drawable, not the tinted wrapper that applyBackground passes to
     * the superclass.
     */
    override fun getBackground(): Drawable? {
        return background
    }

    private var background: Drawable? = null
    /**
     * A value of 0 means no tint for this field and for iconTintColor.
     */
    private var backgroundTintColor = 0
    private var iconTintColor = 0
    /**
     * Taken from the theme's buttonTintColor unless the tint attribute overrides it, and used as
     * the state tint around the background.
     */
    private var tintColor = 0

    private var centerIconAndTextTogether = false

    init {
        tintColor = context.getColorFromAttr(ThemeAttributes.buttonTintColor)
        LayoutInflater.from(context).inflate(LayoutIds.icon_button, this)

        // setTextColor, called later from applyAttributes, replaces this filter with the text
        // color.
        loadingIndicatorView.indeterminateDrawable.setColorFilter(context.getColorFromAttr(ThemeAttributes.loadingIndicatorColor),
                PorterDuff.Mode.SRC_IN)

        applyAttributes(attrs)
    }

    private fun applyBackground() {
        if (background == null) {
            super.setBackground(null)
            return
        }

        var drawable: Drawable? = background
        // The background drawable is first tinted with backgroundTintColor when one is set, and
        // the result is always wrapped in a state tint using tintColor.
        if (backgroundTintColor != 0) {
            drawable = DrawableTints.tinted(drawable, backgroundTintColor)
        }
        super.setBackground(DrawableTints.withStateTint(drawable, tintColor))
    }

    private fun applyAttributes(attrs: AttributeSet) {
        val a = context.obtainStyledAttributes(attrs, StyleableAttributes.IconButton, 0, 0)

        // Each read passes the current value as its default, so attributes left out of the XML
        // keep the values set earlier.
        backgroundTintColor = a.getColor(StyleableAttributes.IconButton_backgroundTint, backgroundTintColor)
        iconTintColor = a.getColor(StyleableAttributes.IconButton_iconTint, iconTintColor)

        tintColor = a.getColor(StyleableAttributes.IconButton_tint, tintColor)
        centerIconAndTextTogether = a.getBoolean(StyleableAttributes.IconButton_centerIconAndTextTogether, centerIconAndTextTogether)
        // Optionally drop the outer margins of the icon and the text
        if (a.getBoolean(StyleableAttributes.IconButton_noOuterMargins, false)) {
            (iconImageView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                leftMargin = 0
                iconImageView.layoutParams = this
            }

            (textView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                rightMargin = 0
                textView.layoutParams = this
            }
        }

        (iconImageView.layoutParams as ViewGroup.MarginLayoutParams).apply {
            // The icon's layout params are written back after changing them so the view picks up
            // the new margin and size.
            rightMargin = a.getDimensionPixelSize(StyleableAttributes.IconButton_iconMarginRight, rightMargin)
            width = a.getDimensionPixelSize(StyleableAttributes.IconButton_iconWidth, width)
            height = a.getDimensionPixelSize(StyleableAttributes.IconButton_iconHeight, height)
            iconImageView.layoutParams = this
        }

        textView.isAllCaps = a.getBoolean(StyleableAttributes.IconButton_allCaps, false)
        setIcon(a.getDrawable(StyleableAttributes.IconButton_icon))
        textView.text = a.getString(StyleableAttributes.IconButton_text)
        if (!isInEditMode) {
            // A missing font attribute falls back to "normal". The typeface lookup is skipped in
            // the layout editor, where FlipboardManager is not used.
            val fontFamily = a.getString(StyleableAttributes.IconButton_font) ?: "normal"
            textView.typeface = FlipboardManager.instance.getTypeface(fontFamily)
        }
        setTextColor(a.getColor(StyleableAttributes.IconButton_textColor, textView.currentTextColor))
        // getDimension already returns pixels, so the sizes below use COMPLEX_UNIT_PX to avoid
        // scaling twice.
        val textSize = a.getDimension(StyleableAttributes.IconButton_textSize, textView.textSize)//in pixel unit
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)

        loadingTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        // The indicator is a square as wide as the text is tall. A 14.7px text size truncates to a
        // 14x14 indicator.
        loadingIndicatorView.layoutParams.width = textSize.toInt()
        loadingIndicatorView.layoutParams.height = textSize.toInt()

        // The typed array is recycled only after its last read, and then the background is built
        // from the tint values just read.
        a.recycle()
        applyBackground()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val ll = paddingLeft
        // ll, tt, rr and bb are the content bounds in the view's own coordinates, inside the
        // padding.
        val rr = right - left - paddingRight
        val tt = paddingTop
        val bb = bottom - top - paddingBottom
        val viewHolder = BaseItemView

        if (centerIconAndTextTogether) {
            // Centers the combined width of icon and text in the content area. With paddingLeft
            // 10, width 200 and paddingRight 10, rr is 190; an icon of 24 and text of 100 give
            // offset 10+(180-124)/2=38.
            val offset = paddingLeft + (rr - paddingLeft - (viewHolder.measuredWidthWithMargins(iconImageView) + viewHolder.measuredWidthWithMargins(textView))) / 2
            // The text's left edge is offset plus the value layoutLeft returns for the icon.
            val left1 = offset + viewHolder.layoutLeft(iconImageView, offset, tt, bb, Gravity.CENTER_VERTICAL)
            viewHolder.layoutLeft(textView, left1, tt, bb, Gravity.CENTER_VERTICAL)
        } else {
            viewHolder.layoutLeft(iconImageView, ll, tt, bb, Gravity.CENTER_VERTICAL)
            viewHolder.layoutInRect(textView, ll, tt, rr, bb)
        }
        // The loading group is laid out over the full content rect in both modes, whether or not
        // it is visible.
        viewHolder.layoutInRect(loadingViewGroup, ll, tt, rr, bb)
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildView(iconImageView, widthMeasureSpec, heightMeasureSpec)

        val viewHolder = BaseItemView
        // Width taken from the text's available space. With centering it is one icon width.
        // Otherwise it is two, so a 32px icon leaves the text 64px less.
        val viewWidth = if (centerIconAndTextTogether) viewHolder.measuredWidthWithMargins(iconImageView) else
            viewHolder.measuredWidthWithMargins(iconImageView) * 2
        measureChildWithMargins(textView, widthMeasureSpec, viewWidth, heightMeasureSpec, 0)
        measureChildView(loadingViewGroup, widthMeasureSpec, heightMeasureSpec)

        // While loading, the loading group alone sets the size; otherwise it is the reserved width
        // plus the text, and the taller of icon and text.
        val loadingViewWidth = if (loadingViewGroup.getVisibility() == View.VISIBLE) viewHolder.measuredWidthWithMargins(loadingViewGroup) else
            viewWidth + viewHolder.measuredWidthWithMargins(textView)
        val w = loadingViewWidth + paddingLeft + paddingRight

        val loadingViewHeight = if (loadingViewGroup.getVisibility() == View.VISIBLE) viewHolder.measuredHeightWithMargins(loadingViewGroup)
        else Math.max(viewHolder.measuredHeightWithMargins(iconImageView), viewHolder.measuredHeightWithMargins(textView))
        val h = loadingViewHeight + paddingTop + paddingBottom

        // resolveSize keeps the wanted size within the limits of the parent's measure specs.
        setMeasuredDimension(View.resolveSize(w, widthMeasureSpec),
                View.resolveSize(h, heightMeasureSpec))
    }


    override fun setBackground(background: Drawable?) {
        // The check is by identity, so setting the same drawable again does not rebuild the tinted
        // background.
        if (this.background !== background) {
            this.background = background
            applyBackground()
        }
    }

    fun setBackgroundTintColor(color: Int) {
        if (backgroundTintColor != color) {
            backgroundTintColor = color
            applyBackground()
        }
    }

    fun setCenterIconAndTextTogether(value: Boolean) {
        if (centerIconAndTextTogether != value) {
            centerIconAndTextTogether = value
            // Only layout changes with this flag, but requestLayout also runs onMeasure, which
            // uses the flag to size the text.
            requestLayout()
        }
    }

    fun setIcon(icon: Drawable?) {
        iconImageView.setImageDrawable(icon)
        // A tint of 0 leaves the color filter untouched, and a null icon removes the icon view
        // from layout through GONE.
        if (iconTintColor != 0) {
            iconImageView.colorFilter = DrawableTints.colorFilter(iconTintColor)
        }
        iconImageView.visibility = if (icon == null) View.GONE else View.VISIBLE
    }

    fun setText(@StringRes id: Int) {
        textView.setText(id)
    }

    fun setText(text: CharSequence) {
        textView.text = text
    }

    fun setTextColor(textColor: Int) {
        textView.setTextColor(textColor)
        loadingTextView.setTextColor(textColor)
        // The loading text and indicator follow the label color so both states match.
        loadingIndicatorView.indeterminateDrawable.setColorFilter(textColor, PorterDuff.Mode.SRC_IN)

    }

    fun hideLoading() {
        loadingViewGroup.visibility = GONE
        // A button without an icon keeps its icon view out of the layout, as setIcon leaves it.
        iconImageView.visibility = if (iconImageView.drawable == null) GONE else VISIBLE
        textView.visibility = VISIBLE
        isClickable = true
    }

    fun showLoading(text: CharSequence) {
        // The button stays unclickable until hideLoading runs.
        isClickable = false
        iconImageView.visibility = GONE
        textView.visibility = GONE
        loadingViewGroup.visibility = VISIBLE
        // setTextAndShow sets the loading text and makes its view visible.
        loadingTextView.setTextAndShow(text)

    }
}
