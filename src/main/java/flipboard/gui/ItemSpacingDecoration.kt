/*
 * Splits spacing evenly between neighbours and gives the two ends edgeOffset. With spacing 10,
 * edgeOffset 16 and three items, the offsets are 16/5, 5/5 and 5/16, and a single item gets 16 on
 * both sides.
 */
package flipboard.gui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Horizontal list spacing: [spacing] between items and [edgeOffset] before the first and after the last. */
class ItemSpacingDecoration(private val spacing: Int, private val edgeOffset: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.left = if (position == 0) edgeOffset else spacing / 2
        outRect.right = if (position == state.itemCount - 1) edgeOffset else spacing / 2
    }
}
