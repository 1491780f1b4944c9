/*
 * A base for views that measure and place their children by hand. The generateLayoutParams
 * overrides make every child carry MarginLayoutParams, so the helpers can read margins. Subclasses
 * call measureChildView in onMeasure, then call the companion's placing helpers in onLayout after
 * measuring. Each helper places a child against one edge and returns the space it took, margins
 * included, so the caller can move its cursor on. A GONE child is skipped and takes 0.
 */
package flipboard.gui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

/**
 * A ViewGroup whose subclasses measure and place their children by hand; the companion has the
 * placing helpers. Each layout helper returns the space the child took (0 when it is GONE).
 */
abstract class BaseItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    /** Measures [child] with its margins, unless it is GONE. */
    protected fun measureChildView(child: View, widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Zero space is counted as used, so the child can take the whole spec less the parent's
        // padding and its own margins.
        if (child.visibility != View.GONE) measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
    }

    override fun generateLayoutParams(attrs: AttributeSet?) = MarginLayoutParams(context, attrs)
    override fun generateDefaultLayoutParams() = MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    override fun generateLayoutParams(p: LayoutParams?) = MarginLayoutParams(p)
    /**
     * Any other params, for example from addView, are converted by generateLayoutParams(p).
     */
    override fun checkLayoutParams(p: LayoutParams?) = p is MarginLayoutParams

    companion object {
        /**
         * A view without margin params is treated as having all margins at 0.
         */
        private fun View.margins() = layoutParams as? MarginLayoutParams ?: MarginLayoutParams(0, 0)

        fun measuredHeight(view: View) = if (view.visibility == View.GONE) 0 else view.measuredHeight

        fun measuredWidthWithMargins(view: View) =
            if (view.visibility == View.GONE) 0 else view.measuredWidth + view.margins().leftMargin + view.margins().rightMargin

        fun measuredHeightWithMargins(view: View) =
            if (view.visibility == View.GONE) 0 else view.measuredHeight + view.margins().topMargin + view.margins().bottomMargin

        /** Left edge of [child] placed between [left] and [right] by horizontal [gravity]. */
        private fun horizontal(child: View, left: Int, right: Int, gravity: Int): Int {
            val m = child.margins()
            // The mask drops the relative-direction bit, so START and END fall into the LEFT and
            // RIGHT cases whatever the layout direction. Centring ignores margins. For example,
            // left 0, right 200 and width 50 give 75.
            return when (gravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
                Gravity.CENTER_HORIZONTAL -> left + (right - left - child.measuredWidth) / 2
                Gravity.RIGHT -> right - m.rightMargin - child.measuredWidth
                else -> left + m.leftMargin
            }
        }

        private fun vertical(child: View, top: Int, bottom: Int, gravity: Int): Int {
            val m = child.margins()
            return when (gravity and Gravity.VERTICAL_GRAVITY_MASK) {
                // For example, top 0, bottom 100 and height 40 centre the child at 30, again
                // ignoring margins.
                Gravity.CENTER_VERTICAL -> top + (bottom - top - child.measuredHeight) / 2
                Gravity.BOTTOM -> bottom - m.bottomMargin - child.measuredHeight
                else -> top + m.topMargin
            }
        }

        /**
         * This uses the measured size, so the child must be measured before any helper places it.
         */
        private fun place(child: View, x: Int, y: Int) = child.layout(x, y, x + child.measuredWidth, y + child.measuredHeight)

        /** Places [child] below [top], between [left] and [right]; returns its height with margins. */
        fun layoutAtTop(child: View, top: Int, left: Int, right: Int, gravity: Int): Int {
            if (child.visibility == View.GONE) return 0
            // For example, a child 40 tall with top margin 4 and bottom margin 6 at top 100 spans
            // 104 to 144, and the helper returns 50, so the next top is 150.
            place(child, horizontal(child, left, right, gravity), top + child.margins().topMargin)
            return measuredHeightWithMargins(child)
        }

        /** Places [child] above [bottom], between [left] and [right]; returns its height with margins. */
        fun layoutFromBottom(child: View, bottom: Int, left: Int, right: Int, gravity: Int): Int {
            if (child.visibility == View.GONE) return 0
            // For example, bottom 300, bottom margin 6 and height 40 put the child's top at 254.
            place(child, horizontal(child, left, right, gravity), bottom - child.margins().bottomMargin - child.measuredHeight)
            return measuredHeightWithMargins(child)
        }

        /** Places [child] right of [left], between [top] and [bottom]; returns its width with margins. */
        fun layoutLeft(child: View, left: Int, top: Int, bottom: Int, gravity: Int): Int {
            if (child.visibility == View.GONE) return 0
            place(child, left + child.margins().leftMargin, vertical(child, top, bottom, gravity))
            return measuredWidthWithMargins(child)
        }

        /** Places [child] left of [right], between [top] and [bottom]; returns its width with margins. */
        fun layoutAtRight(child: View, right: Int, top: Int, bottom: Int, gravity: Int): Int {
            if (child.visibility == View.GONE) return 0
            // For example, right 200, right margin 8 and width 50 put the child's left edge at
            // 142.
            place(child, right - child.margins().rightMargin - child.measuredWidth, vertical(child, top, bottom, gravity))
            return measuredWidthWithMargins(child)
        }

        /** Places [child] at the start edge [x] (its right edge when [isRtl]), between [top] and [bottom]. */
        fun layoutVertically(child: View, x: Int, top: Int, bottom: Int, gravity: Int, isRtl: Boolean): Int =
            if (isRtl) layoutAtRight(child, x, top, bottom, gravity) else layoutLeft(child, x, top, bottom, gravity)

        /** Centres [child] in the rectangle. */
        fun layoutInRect(child: View, left: Int, top: Int, right: Int, bottom: Int) {
            if (child.visibility == View.GONE) return
            // Both centre branches ignore margins, so the child is centred on its measured size
            // alone.
            place(child, horizontal(child, left, right, Gravity.CENTER_HORIZONTAL), vertical(child, top, bottom, Gravity.CENTER_VERTICAL))
        }
    }
}
