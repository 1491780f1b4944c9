/*
 * Shows a title and up to four tiles laid out as a grid, filled from a feed item's child items.
 * The four tile views are looked up once after inflation, in top-left, top-right, bottom-left,
 * bottom-right order. Each bind pairs the children with the tiles in that order, using a new
 * ItemModel for each tile.
 */
package flipboard.gui.section.item

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import models.ItemModel
import app.resources.ResourceIds
import res.ResourceLayouts
import util.ViewUtils

/**
 * A module that contains a header and a grid of four [Tile]s of items.
 */
internal class DiscoveryModuleGrid @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
        FeedItemView(context, attrs, defStyle) {
    private val rootView = inflateView()
    // module title
    private val titleView: TextView = rootView.findViewById(ResourceIds.discovery_module_grid_title)
    private val tileViews: List<Tile>

    init {
        val topLeft: Tile = rootView.findViewById(ResourceIds.discovery_module_grid_top_left)
        val topRight: Tile = rootView.findViewById(ResourceIds.discovery_module_grid_top_right)
        val bottomLeft: Tile = rootView.findViewById(ResourceIds.discovery_module_grid_bottom_left)
        val bottomRight: Tile = rootView.findViewById(ResourceIds.discovery_module_grid_bottom_right)
        tileViews = listOf(topLeft, topRight, bottomLeft, bottomRight)
    }

    private fun inflateView() =
        LayoutInflater.from(context)
            .inflate(ResourceLayouts.discovery_module_grid, this)

    override fun onBind() {
        ViewUtils.setTextOrHide(titleView, item.title)
        // zip stops at the shorter list: children past the fourth are ignored, fewer than four
        // leave the remaining tiles unbound, and null children bind nothing.
        feedItem.items?.zip(tileViews) { gridItem, tileView ->
            val itemModel = ItemModel(tileView, section, "discovery_module_grid")

            itemModel.bind(gridItem)
        }
    }
}
