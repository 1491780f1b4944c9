/*
 * Section rows as a sealed package type, so a when over it lists every kind; holders bind a row
 * together with the section it belongs to.
 */
package packages

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import flipboard.service.Section

/** One row of a section page: a package of one or more items. */
sealed class PackageItem

/** A row holding a single item; content is the item as the server sent it. */
class SingleItemPackage(val item: Entry) : PackageItem() {
    class Entry(val content: Any?)
}

/** Holds the view of one row and binds a package to it. */
abstract class PackageItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(packageItem: PackageItem, section: Section)
}
