/*
 * Package view holder that shows a single feed item in a StatusItemView, created by default with
 * setNGL(true).
 */
package flipboard.gui.section.item

import android.content.Context
import flipboard.model.FeedItem
import flipboard.service.Section
import packages.PackageItem
import packages.PackageItemViewHolder
import packages.SingleItemPackage

class StatusItemBinder(
	context: Context,
	private val view: StatusItemView = StatusItemView(context).also {
		it.setNGL(true)
	}
) : PackageItemViewHolder(view) {

    override fun bind(packageItem: PackageItem, section: Section) {
		// Assumes every package item here is a SingleItemPackage; other types throw
		// ClassCastException, while null content passes through as a null FeedItem.
		view.bind(null, section, (packageItem as SingleItemPackage).item.content as FeedItem?);
    }
}
