/*
 * Pages view history items into a RecyclerView, inflating one row per holder and binding each
 * loaded item. It also reports which items are on screen, read through the same layout manager
 * that lays out the list.
 */
package flipboard.history

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import app.history.ViewHistoryViewHolder
import app.misc.ActionHandler
import app.resources.ResourceLayouts
import flipboard.service.Section

class ViewHistoryAdapter(
        private val actionHandler: ActionHandler,
        private val layoutManager: LinearLayoutManager,
        private val section: Section,
) : PagingDataAdapter<ViewHistoryItem, ViewHistoryViewHolder>(
        ViewHistoryItem.diffCallback()
) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHistoryViewHolder(
                    LayoutInflater.from(parent.context).inflate(ResourceLayouts.view_history_item, parent, false),
                    actionHandler,
                    section
            )

    override fun onBindViewHolder(holder: ViewHistoryViewHolder, position: Int) {
        // Unloaded placeholder positions give null, so the holder is left unbound.
        getItem(position)?.let(holder::bind)
    }

    fun getVisibleItems(extraItemsThreshold: Int = 0): List<ViewHistoryItem> {
        if (itemCount == 0) {
            return emptyList()
        } else {
            // Widens the visible range by extraItemsThreshold on each side, clamped to valid
            // indices; visible 3..5, threshold 2, six items gives 1..5.
            val startIndex = (layoutManager.findFirstVisibleItemPosition() - extraItemsThreshold).coerceIn(0, itemCount - 1)
            val endIndex = (layoutManager.findLastVisibleItemPosition() + extraItemsThreshold).coerceIn(0, itemCount - 1)
            // endIndex is inclusive, hence the + 1.
            return snapshot().items.subList(startIndex, endIndex + 1)
        }
    }
}
