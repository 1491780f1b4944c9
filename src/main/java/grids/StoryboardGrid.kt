/*
 * Shows storyboard sections as tiles in a two-column RecyclerView whose adapter reads the private
 * items list on each bind. Callers put view into a layout, then call setItems to swap in a new
 * list and redraw.
 */
package grids

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import flipboard.model.TocSection

/** The user's storyboards in a grid; a tap hands the storyboard to [onClick]. */
class StoryboardGrid(context: Context, private val onClick: (TocSection) -> Unit) {
    private var items = listOf<TocSection>()
    val view = RecyclerView(context).apply {
        layoutManager = GridLayoutManager(context, 2)
        adapter = object : RecyclerView.Adapter<TileHolder>() {
            override fun getItemCount() = items.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TileHolder(parent)
            // The tap callback is set at bind time with the section at this position.
            override fun onBindViewHolder(holder: TileHolder, position: Int) = items[position].let { holder.bind(it.title, it.imageURL) { onClick(it) } }
        }
    }

    fun setItems(storyboards: List<TocSection>) {
        items = storyboards
        // Redraws every tile; the new list is not diffed against the old one.
        view.adapter?.notifyDataSetChanged()
    }

    /** Shows the grid again from its top. */
    fun refresh() {
        view.adapter?.notifyDataSetChanged()
        view.scrollToPosition(0)
    }
}
