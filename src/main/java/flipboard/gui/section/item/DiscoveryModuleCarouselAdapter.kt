/*
 * Shows a carousel's feed items as fixed-width square tiles, each bound through an ItemModel
 * tagged with this carousel's source name. ListAdapter diffs the list by item id and by object
 * identity.
 */
package flipboard.gui.section.item

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import flipboard.model.FeedItem
import flipboard.service.Section
import models.ItemModel

/** The tiles of a discovery carousel, each of the carousel's shape. */
class DiscoveryModuleCarouselAdapter(private val shape: ItemShape, private val section: Section?) :
    ListAdapter<FeedItem, DiscoveryModuleCarouselAdapter.Holder>(Diff) {

    class Holder(val tile: Tile) : RecyclerView.ViewHolder(tile)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val tile = StandardSquareTile(parent.context)
        val density = parent.resources.displayMetrics.density
        /**
         * TALL tiles are 140 dp wide and all others 160 dp. At a density of 2.0 that gives 280 or
         * 320 pixels.
         */
        val width = (density * if (shape == ItemShape.TALL) 140 else 160).toInt()
        tile.layoutParams = RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        return Holder(tile)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        ItemModel(holder.tile, section, "discovery_module_carousel").bind(getItem(position))
    }

    private object Diff : DiffUtil.ItemCallback<FeedItem>() {
        override fun areItemsTheSame(oldItem: FeedItem, newItem: FeedItem) = oldItem.id == newItem.id
        /**
         * Contents count as unchanged only for the very same instance, so a new object with the
         * same id is rebound.
         */
        override fun areContentsTheSame(oldItem: FeedItem, newItem: FeedItem) = oldItem === newItem
    }
}
