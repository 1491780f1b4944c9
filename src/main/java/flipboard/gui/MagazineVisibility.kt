/*
 * Builds a tooltip popup from a rounded text bubble and an optional arrow, and places it beside an
 * anchor view. The constructor fixes the text, the colours and the stacking direction. show()
 * rebuilds the content, measures it, and turns the measured size into offsets for showAsDropDown,
 * which counts from the anchor's bottom-left corner. Every close, whether by dismiss() or by a tap
 * on the bubble, goes through the dismiss listener set in init.
 */
package flipboard.gui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.StringRes

/**
 * A tooltip popup next to [anchor]: with [Orientation.VERTICAL] below it ([after] true) or above it,
 * with [Orientation.HORIZONTAL] to its right or left. [showArrow] adds a pointer towards the anchor;
 * [dismissOnTouch] closes it on a tap on the bubble. [onDismiss] runs whenever it closes.
 */
class MagazineVisibility(
    context: Context,
    private val anchor: View,
    private val orientation: Orientation,
    private val after: Boolean,
    @ColorInt backgroundColor: Int,
    @StringRes textRes: Int,
    dismissOnTouch: Boolean = false,
    onDismiss: () -> Unit = {},
) : PopupWindow(context) {
    enum class Orientation { VERTICAL, HORIZONTAL }

    // Read only in show(), so set it before the call that should draw the arrow.
    var showArrow = false
    private val density = context.resources.displayMetrics.density
    private val layout = LinearLayout(context).apply {
        orientation = if (this@MagazineVisibility.orientation == Orientation.VERTICAL) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER
    }
    private val bubble = TextView(context).apply {
        setText(textRes)
        setTextColor(Color.WHITE)
        val padding = (12 * density).toInt()
        setPadding(padding, padding, padding, padding)
        background = GradientDrawable().apply {
            setColor(BUBBLE_COLOR)
            cornerRadius = 8 * density
        }
        if (dismissOnTouch) setOnClickListener { dismiss() }
    }

    init {
        setBackgroundDrawable(ColorDrawable(backgroundColor))
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        contentView = layout
        setOnDismissListener { onDismiss() }
    }

    fun show() {
        // show() may run more than once; without clearing first, adding the bubble again would
        // throw because it still has a parent.
        layout.removeAllViews()
        layout.addView(bubble)
        if (showArrow) {
            val arrow = TextView(context).apply {
                text = if (orientation == Orientation.VERTICAL) (if (after) "▲" else "▼") else (if (after) "◀" else "▶")
                setTextColor(BUBBLE_COLOR)
            }
            // Index 0 puts the arrow before the bubble, on the side nearest an anchor that is
            // above or to the left; otherwise the arrow follows the bubble.
            layout.addView(arrow, if (after) 0 else 1)
        }
        layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val x: Int
        val y: Int
        if (orientation == Orientation.VERTICAL) {
            // Example with a 100 by 40 anchor and 60 by 30 content: x = (100 - 60) / 2 = 20
            // centres it, and above the anchor y = -(40 + 30) = -70 puts its bottom on the
            // anchor's top.
            x = (anchor.width - layout.measuredWidth) / 2
            y = if (after) 0 else -(anchor.height + layout.measuredHeight)
        } else {
            x = if (after) anchor.width else -layout.measuredWidth
            // With the same sizes, y = -(40 + 30) / 2 = -35, which lines up the vertical centres.
            y = -(anchor.height + layout.measuredHeight) / 2
        }
        showAsDropDown(anchor, x, y)
    }

    // show() uses this for the arrow, because the constructor's context parameter is in scope only
    // during initialisation.
    private val context get() = anchor.context

    companion object {
        /**
         * The bubble and the arrow share this colour. toInt() is needed because the hex literal
         * does not fit a signed Int.
         */
        private const val BUBBLE_COLOR = 0xEE212121.toInt()
    }
}
