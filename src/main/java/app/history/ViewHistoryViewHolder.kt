/*
 * Binds one view history entry into a recycled row and sets both tap targets through ActionHandler
 * with the row's section.
 */
package app.history

import android.text.format.DateUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.misc.ActionHandler
import flipboard.app.R
import flipboard.history.ViewHistoryItem
import flipboard.service.Section
import flipboard.util.ImageLoader

/** A row of the view history: the item's image, title, source and when it was viewed; a tap opens it. */
class ViewHistoryViewHolder(view: View, private val actionHandler: ActionHandler, private val section: Section) : RecyclerView.ViewHolder(view) {
    private val imageView: ImageView = view.findViewById(R.id.view_history_item_image)
    private val titleView: TextView = view.findViewById(R.id.view_history_item_title)
    private val sourceView: TextView = view.findViewById(R.id.view_history_item_source)

    fun bind(item: ViewHistoryItem) {
        titleView.text = item.title
        // Relative to the moment of binding, so the text does not update while the row stays on
        // screen.
        val viewed = DateUtils.getRelativeTimeSpanString(item.timeViewed)
        sourceView.text = item.sourceName?.let { "$it • $viewed" } ?: viewed
        // Visibility is set on every bind because a recycled row may have shown an image before.
        imageView.visibility = if (item.imageUrl == null) View.GONE else View.VISIBLE
        item.imageUrl?.let { ImageLoader.with(itemView.context).load(it).into(imageView) }
        // A row tap opens url when present, else link. A source tap opens only link, and either
        // tap does nothing when its target is null.
        itemView.setOnClickListener { (item.url ?: item.link)?.let { actionHandler.open(it, section) } }
        sourceView.setOnClickListener { item.link?.let { actionHandler.open(it, section) } }
    }
}
