/*
 * Implementers must provide item, view and bind. Of the hooks with defaults, applyActive returns
 * the value it was given and the other four return false.
 */
package flipboard.gui.section.item

import android.view.View
import flipboard.model.FeedItem
import flipboard.service.Section

/** One item's view on a section page: bound to an item, told when its page turns active. */
interface SectionItem {
    val item: FeedItem?
    val view: View

    fun bind(previousSection: Section?, section: Section, item: FeedItem)

    fun applyActive(active: Boolean): Boolean = active

    fun consumeOffset(offset: Int): Boolean = false

    fun setTopPadding(padding: Int): Boolean = false

    fun canBeFullBleed(): Boolean = false

    fun isVideo(): Boolean = false
}
