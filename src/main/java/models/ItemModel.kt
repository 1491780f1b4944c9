/*
 * Fills a tile's image and three text lines from one feed item, and sets a click listener that
 * opens the item in the given section, using the activity found from the tapped view.
 */
package models

import flipboard.gui.section.ItemOpener
import flipboard.gui.section.item.Tile
import flipboard.model.FeedItem
import flipboard.model.toValidItem
import flipboard.service.Section
import flipboard.util.ImageLoader
import app.misc.ActivityUtils
import util.ViewUtils

/** Binds one item to a tile: image, title, publisher and type; a tap opens the item. */
class ItemModel(private val tile: Tile, private val section: Section?, private val navFrom: String) {
    fun bind(item: FeedItem) {
        ImageLoader.with(tile.context).load(item.availableImage).into(tile.imageView)
        ViewUtils.setTextOrHide(tile.titleView, item.strippedTitle)
        ViewUtils.setTextOrHide(tile.primarySubTitleView, item.publisherName())
        ViewUtils.setTextOrHide(tile.secondarySubTitleView, item.section?.title)
        tile.setOnClickListener { view ->
            val valid = item.toValidItem() ?: return@setOnClickListener
            section?.let { ItemOpener.openItem(valid, it, 0, ActivityUtils.findActivity(view), false, view, navFrom) }
        }
    }
}
