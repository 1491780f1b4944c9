/*
 * A horizontally scrolling strip of title TextViews laid out in one row. setTitles rebuilds the
 * row and reselects a title, and setSelected bolds one title and scrolls it toward the middle. A
 * click reports the title's index through onTitleClicked. The selected index survives setTitles,
 * clamped to the new list.
 */
package flipboard.gui.board

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView

/** The row of page titles above the home carousel; the selected page's title is shown bold. */
class SlidingTitleLayout(context: Context, attrs: AttributeSet?) : HorizontalScrollView(context, attrs) {
    private val row = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
    private var selected = 0
    var onTitleClicked: ((Int) -> Unit)? = null

    init {
        isHorizontalScrollBarEnabled = false
        addView(row)
    }

    fun setTitles(titles: List<String>) {
        row.removeAllViews()
        titles.forEachIndexed { index, title ->
            row.addView(TextView(context).apply {
                text = title
                gravity = Gravity.CENTER
                // 12 dp horizontally and 6 dp vertically, converted to pixels; at density 2 that
                // is 24 and 12.
                val padding = (12 * resources.displayMetrics.density).toInt()
                setPadding(padding, padding / 2, padding, padding / 2)
                // Each listener captures its own index, so the callback receives the clicked
                // title's position.
                setOnClickListener { onTitleClicked?.invoke(index) }
            })
        }
        // Keeps the old selection in range: with 5 titles and selected 7 it becomes 4, and with no
        // titles the -1 is raised to 0.
        setSelected(selected.coerceAtMost(titles.size - 1).coerceAtLeast(0))
    }

    fun setSelected(position: Int) {
        selected = position
        for (i in 0 until row.childCount) {
            (row.getChildAt(i) as TextView).setTypeface(null, if (i == position) Typeface.BOLD else Typeface.NORMAL)
        }
        // The scroll x centres the title: a title at left 300 and width 100 in a 400-wide strip
        // scrolls to 150. When there is no view at that position, nothing scrolls.
        getTitleView(position)?.let { smoothScrollTo(it.left - (width - it.width) / 2, 0) }
    }

    /**
     * Null when no title exists at the selected index, e.g. when there are no titles.
     */
    fun getCurrentSelected(): String? = (getTitleView(selected) as? TextView)?.text?.toString()

    fun getTitleView(position: Int): View? = row.getChildAt(position)
}
