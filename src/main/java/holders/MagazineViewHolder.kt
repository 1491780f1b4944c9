/*
 * Binds a magazine feed item into a magazine_item row: title, a plain-text description that is
 * shown or collapsed, and an optional background image. The constructor is private, so rows come
 * only from create, which inflates without attaching because RecyclerView attaches the view
 * itself.
 */
package holders

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.R
import flipboard.model.FeedItem
import flipboard.service.Section
import flipboard.util.ImageLoader

/** A row of a magazine (as a feed item) in [section]'s list. */
class MagazineViewHolder private constructor(itemView: android.view.View, private val section: Section, private val showImage: Boolean) : RecyclerView.ViewHolder(itemView) {
    fun bind(item: FeedItem, type: String, showDescription: Boolean) {
        itemView.findViewById<TextView>(R.id.title).text = item.title
        itemView.findViewById<TextView>(R.id.description).apply {
            text = item.plainText
            // GONE also frees the description's space in the layout.
            visibility = if (showDescription) android.view.View.VISIBLE else android.view.View.GONE
        }
        // Loads only when the holder was made with showImage and the item has an image with a URL.
        if (showImage) item.availableImage?.largestAvailableUrl?.let { ImageLoader.with(itemView.context).load(it).into(itemView.findViewById<ImageView>(R.id.background_image)) }
    }

    companion object {
        fun create(section: Section, parent: ViewGroup, showImage: Boolean) =
            MagazineViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.magazine_item, parent, false), section, showImage)
    }
}
