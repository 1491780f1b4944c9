/*
 * Builds a discovery module's view from a display style and page template, then hands all item
 * work to a FeedItemView found inside it. The init block picks a carousel or grid layout, inflates
 * it, and gives the tracker to the inner view. The item, active state and binding come from that
 * inner view, while offset consumption and video status stay fixed at false.
 */
package flipboard.gui.section.item

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import items.ViewItem
import resources.LayoutIds
import app.resources.ResourceIds
import flipboard.gui.section.SectionPageTemplates
import flipboard.gui.section.SectionViewUsageTracker
import flipboard.model.FeedItem
import flipboard.model.SectionPageTemplate
import flipboard.service.Section

class DiscoveryModuleView(
    context: Context,
    parent: ViewGroup?,
    sectionViewUsageTracker: SectionViewUsageTracker?,
    pageTemplate: SectionPageTemplate?,
    discoveryModuleDisplayStyle: SearchListItem
) : SectionItem, ViewItem {
    override val view: View
    private val itemView: FeedItemView

    init {
        // Being an expression, this when needs no else, so CAROUSEL and GRID cover every display
        // style.
        val layoutToInflate = when (discoveryModuleDisplayStyle) {
            SearchListItem.CAROUSEL -> {
                // different templates use different carousel item layouts
                when (pageTemplate) {
                    // Only a template equal to the default one gets the default carousel layout; a
                    // null or any other template gets the plain carousel layout.
                    SectionPageTemplates.defaultTemplate() -> LayoutIds.carouselModuleDefault
                    else -> LayoutIds.carouselModule
                }
            }
            SearchListItem.GRID -> {
                LayoutIds.gridModule
            }
        }
        // With attachToRoot false, parent only supplies layout params, so whoever uses view must
        // add it to a container.
        view = LayoutInflater.from(context).inflate(layoutToInflate, parent, false)
        // Every layout chosen above must contain a FeedItemView with this id, since the tracker is
        // set on it right away.
        itemView = view.findViewById<FeedItemView>(ResourceIds.moduleItemView).also {
            it.sectionViewUsageTracker = sectionViewUsageTracker
        }
    }

    override val item: FeedItem get() = itemView.item
    override fun consumeOffset(offset: Int): Boolean = false
    override fun applyActive(active: Boolean) = itemView.applyActive(active)
    override fun bind(previousSection: Section?, section: Section, item: FeedItem) {
        itemView.bind(previousSection, section, item)
    }

    override fun isVideo(): Boolean = false
}
