package flipboard.gui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Puts [spacing] between neighbouring items of a list laid out in [orientation]; none before the first. */
class SpacingItemDecoration(private val orientation: Int, private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) <= 0) return
        if (orientation == RecyclerView.VERTICAL) outRect.top = spacing else outRect.left = spacing
    }
}

/**
 * For a horizontal carousel: [itemSpacing] between items, and [edgeOffset] before the first and after
 * the last, so the row starts and ends inset from the screen edges.
 */
class ItemSpacingDecoration(private val itemSpacing: Int, private val edgeOffset: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        outRect.left = if (position == 0) edgeOffset else itemSpacing
        if (position == state.itemCount - 1) outRect.right = edgeOffset
    }
}
