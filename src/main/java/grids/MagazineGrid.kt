/*
 * Fills a two-column grid from three lists. setMagazines flattens them into one item list, pads it
 * with placeholders when asked, tells the adapter everything changed and reports the board count.
 * The adapter uses view type 1 for board tiles, drawn by SectionTileView, and type 0 for magazines
 * and placeholders, drawn by TileHolder. Clicks go to the listener set through setClickListener;
 * it is read at click time, so it can be set before or after the items.
 */
package grids

import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.tile.SectionTileView
import flipboard.model.Magazine
import flipboard.service.FlipboardManager
import flipboard.service.Section
import resources.ColorIds
import flipboard.model.TocSection

/**
 * The user's magazines in a grid in [recyclerView]: own magazines, then (with [showContributorMagazines])
 * the ones they contribute to, then their boards; [showPlaceholders] fills the last row with
 * placeholders. [onExtraCount] is told how many boards were added to the magazines.
 */
class MagazineGrid(
    private val recyclerView: RecyclerView,
    private val showContributorMagazines: Boolean,
    private val showPlaceholders: Boolean,
    private val onExtraCount: (Int) -> Unit,
) {
    fun interface ClickListener {
        fun onItemClick(magazineGridItem: MagazineGridItem)
    }

    private val columns = 2
    private var items = listOf<MagazineGridItem>()
    private var clickListener: ClickListener? = null
    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = items.size
        // Only boards get type 1; onCreateViewHolder relies on this to build the holder that the
        // casts in onBindViewHolder expect.
        override fun getItemViewType(position: Int) = if (items[position] is MagazineGridItem.Tile) 1 else 0
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = if (viewType == 0) TileHolder(parent)
            else object : RecyclerView.ViewHolder(SectionTileView(parent.context).apply { placeholderResId = ColorIds.mediaPlaceholder }) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (val item = items[position]) {
                is MagazineGridItem.Magazine -> (holder as TileHolder).bind(item.magazine.title, item.magazine.image?.largestAvailableUrl) { clickListener?.onItemClick(item) }
                is MagazineGridItem.Tile -> (holder.itemView as SectionTileView).apply {
                    // Uses the user's own section with that remote id when there is one, otherwise
                    // a new Section from the board's data.
                    section = FlipboardManager.instance.user.findSection(item.section.remoteid) ?: Section(item.section)
                    setOnClickListener { clickListener?.onItemClick(item) }
                }
                MagazineGridItem.Placeholder -> (holder as TileHolder).bind(null, null, null)
            }
        }
    }

    init {
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, columns)
        recyclerView.adapter = adapter
    }

    fun setClickListener(listener: ClickListener) {
        clickListener = listener
    }

    fun setMagazines(magazines: List<Magazine>, contributorMagazines: List<Magazine>, smartBoards: List<TocSection>) {
        // The order is own magazines, then contributor magazines if enabled, then boards.
        val shown = (magazines + if (showContributorMagazines) contributorMagazines else emptyList()).map { MagazineGridItem.Magazine(it) } +
            smartBoards.map { MagazineGridItem.Tile(it) }
        // Placeholders fill only the last row: 5 items in 2 columns get 1 placeholder, and 4 get
        // none.
        val fill = if (showPlaceholders && shown.size % columns != 0) columns - shown.size % columns else 0
        items = shown + List(fill) { MagazineGridItem.Placeholder }
        adapter.notifyDataSetChanged()
        // Reports only the board count, whether or not placeholders were added.
        onExtraCount(smartBoards.size)
    }

    /** Scrolls to the magazine or board of [remoteId] (a magazine just made or changed). */
    fun setFilter(remoteId: String) {
        // Searches magazines and boards only, since placeholders never match; with no match,
        // nothing scrolls.
        val index = items.indexOfFirst { (it as? MagazineGridItem.Magazine)?.magazine?.remoteid == remoteId || (it as? MagazineGridItem.Tile)?.section?.remoteid == remoteId }
        if (index >= 0) recyclerView.scrollToPosition(index)
    }

    /** Shows the grid again from its top. */
    fun refresh() {
        adapter.notifyDataSetChanged()
        recyclerView.scrollToPosition(0)
    }
}
