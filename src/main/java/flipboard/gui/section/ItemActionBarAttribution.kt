/*
 * Sets a text line naming who is behind an item. Both binds return the item whose text the caller
 * should use as the caption.
 */
package flipboard.gui.section

import android.content.Context
import android.util.AttributeSet
import app.R
import flipboard.gui.FLTextView
import flipboard.model.FeedItem
import flipboard.service.Section

/** The line under an item naming who flipped or posted it; the item whose text becomes the caption is returned by the binds. */
class ItemActionBarAttribution @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FLTextView(context, attrs) {
    /** A flipped item names its flipper and gives back the flip (its comment is the caption); else it names the author. */
    fun bindAttribution(section: Section, item: FeedItem): FeedItem? {
        val flip = item.flipAttributionItem
        // The text comes from the first of three choices that exists: the "flipped by" string with
        // the flipper's name, then the title of the item's author section link, then the publisher
        // name.
        text = flip?.authorDisplayName?.let { context.getString(R.string.item_attribution_flipped_by, it) }
            ?: item.authorSectionLink?.title ?: item.publisherName()
        return flip
    }

    /** A status names its author and gives back the status its text comes from. */
    fun bindStatus(section: Section, item: FeedItem): FeedItem? {
        // primaryItem supplies both the shown name and the returned item, so the name and the
        // caption come from the same item.
        val status = item.primaryItem
        text = status.authorDisplayName
        return status
    }
}
