/*
 * View holders for the TV home rows. All of them fill tiles from the shared tv_item_tile layout
 * through inflateTile and bindTile. The carousel holder's item view is itself a horizontal
 * RecyclerView, and each bind gives it a new inner adapter over the row's videos. The
 * section-links holder rebuilds a LinearLayout of equal-width tiles, and its three subclasses only
 * fix the column count: 3, 4 or 1.
 */
package flipboard.tv

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.flipboard.data.models.ValidImage
import flipboard.app.R
import flipboard.util.ImageLoader
import helpers.formatDuration

/** Fills a tile of tv_item_tile: image, title, subtitle; a tap runs [onClick]. */
private fun bindTile(tile: View, title: String?, subtitle: CharSequence?, image: ValidImage?, onClick: (View) -> Unit) {
    tile.findViewById<TextView>(R.id.tv_tile_title).text = title
    tile.findViewById<TextView>(R.id.tv_tile_subtitle).text = subtitle
    ImageLoader.with(tile.context).loadValidImage(image).into(tile.findViewById<ImageView>(R.id.tv_tile_image))
    tile.setOnClickListener(onClick)
}

/**
 * attachToRoot is false, so the parent only supplies the layout params type and the caller adds
 * the tile.
 */
private fun inflateTile(parent: ViewGroup): View = LayoutInflater.from(parent.context).inflate(R.layout.tv_item_tile, parent, false)

/** A horizontal list of a section's videos; large carousels get larger tiles. */
internal class ItemCarouselViewHolder(parent: ViewGroup, private val eventHandler: TvHomeView.EventHandler, type: ContentAdapter.Companion.ViewType)
    : RowViewHolder(RecyclerView(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
    }) {
    // Large carousels scale the tile image by 1.6, so a 200 by 120 image becomes 320 by 192; every
    // other type keeps the layout's size.
    private val scale = if (type == ContentAdapter.Companion.ViewType.ITEM_CAROUSEL_LARGE) 1.6f else 1f

    override fun bind(row: ContentRow) {
        // The cast throws if this holder is ever bound to any other kind of row.
        val carousel = row as ItemCarouselRow
        (itemView as RecyclerView).adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = carousel.items.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(inflateTile(parent).apply {
                // The resize happens once, when a tile is created, so recycled tiles keep their
                // scaled size.
                findViewById<View>(R.id.tv_tile_image).layoutParams.let { it.width = (it.width * scale).toInt(); it.height = (it.height * scale).toInt() }
            }) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val item = carousel.items[position]
                // The subtitle is the formatted duration, or empty when the video has none.
                bindTile(holder.itemView, item.title, item.duration?.let { formatDuration(it) }, item.image) {
                    // The handler gets the video, the carousel's section remote id and the tapped
                    // view.
                    eventHandler.onItemClick(item, carousel.sectionRemoteId, it)
                }
            }
        }
    }
}

/** A row of up to [columns] section tiles of equal width. */
internal open class SectionLinksViewHolder(parent: ViewGroup, private val eventHandler: TvHomeView.EventHandler, private val columns: Int)
    : RowViewHolder(LinearLayout(parent.context).apply { layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT) }) {

    override fun bind(row: ContentRow) {
        val layout = itemView as LinearLayout
        // Clears the previous row's tiles, because holders are recycled across rows.
        layout.removeAllViews()
        (row as SectionLinksRow).sectionLinks.take(columns).forEach { link ->
            val tile = inflateTile(layout)
            bindTile(tile, link.title, null, link.image) { eventHandler.onSectionLinkClick(link) }
            // Width 0 with weight 1 gives each tile an equal share of the row.
            layout.addView(tile, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
        }
        // Pads short rows with empty weighted views so tiles are the same width in every row: with
        // 3 columns and 2 links, one spacer is added and each tile still takes a third.
        repeat(columns - layout.childCount) { layout.addView(View(layout.context), LinearLayout.LayoutParams(0, 0, 1f)) }
    }
}

internal class SectionGridViewHolder(parent: ViewGroup, eventHandler: TvHomeView.EventHandler) : SectionLinksViewHolder(parent, eventHandler, 3)

internal class PublisherGridViewHolder(parent: ViewGroup, eventHandler: TvHomeView.EventHandler) : SectionLinksViewHolder(parent, eventHandler, 4)

/** One section per row. */
internal class SectionRowViewHolder(parent: ViewGroup, eventHandler: TvHomeView.EventHandler) : SectionLinksViewHolder(parent, eventHandler, 1)
