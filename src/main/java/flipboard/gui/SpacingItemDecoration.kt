/*
 * Adds a gap before every item except the first: a top offset in vertical lists and a left offset
 * in any other orientation.
 */
package flipboard.gui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Puts [spacing] between neighbouring items of a list laid out in [orientation]; none before the first. */
class SpacingItemDecoration(private val orientation: Int, private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Position 0 gets no gap, and NO_POSITION (-1), used for a view not bound to an item, gets
        // none either.
        if (parent.getChildAdapterPosition(view) <= 0) return
        if (orientation == RecyclerView.VERTICAL) outRect.top = spacing else outRect.left = spacing
    }
}

