/*
 * Shows a titled, horizontally snapping carousel of a feed item's child items and reports which of
 * them are on screen. Construction reads the tile shape from XML, and that shape picks both the
 * layout and the edge offset; the layout is then inflated and the list gets spacing and snapping.
 * onBind builds a fresh adapter, submits the children and logs the items visible after the first
 * layout. Later, scroll-idle events log again, but only while applyActive has marked the view
 * active, and being active also turns off the host activity's swipe navigation.
 */
package flipboard.gui.section.item

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import flipboard.gui.ItemSpacingDecoration
import flipboard.model.FeedItem
import app.misc.ActivityUtils
import misc.CarouselSnapHelper
import res.ResourceDimens
import app.resources.ResourceIds
import res.ResourceLayouts
import res.ResourceStyleables
import util.ViewUtils

/**
 * A module that contains a header and a carousel of items.
 *
 * The amount of spacing between items in the carousel is controlled by the xml attribute
 * [ResourceStyleables.DiscoveryModuleView_itemSpacing].
 *
 *  The displayed shape of the items in the carousel is determined by the xml attribute
 *  [ResourceStyleables.DiscoveryModuleView_tileType] and must be one of the values in [ItemShape].
 */
internal class DiscoveryModuleCarousel @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FeedItemView(context, attrs, defStyle) {

    /**
     * Set in the first init block; an unset tileType (-1) or an index past the end of ItemShape
     * falls back to STANDARD_SQUARE.
     */
    private lateinit var adapterTileType: ItemShape
    @LayoutRes private val layoutRes: Int
    private val edgeOffset: Int
    private var itemSpacing: Int

    private lateinit var discoveryModuleCarouselAdapter: DiscoveryModuleCarouselAdapter

    /**
     * Holds the last value passed to applyActive; scroll-idle tracking runs only while it is true.
     */
    private var active: Boolean = false
    /**
     * Children from the latest bind, in the adapter's order, so visible adapter positions index
     * straight into this list.
     */
    private var items: List<FeedItem> = emptyList()

    init {
        val attributes = context.obtainStyledAttributes(attrs, ResourceStyleables.DiscoveryModuleView, 0, 0)
        itemSpacing = attributes.getDimensionPixelSize(ResourceStyleables.DiscoveryModuleView_itemSpacing,
                context.resources.getDimensionPixelSize(ResourceDimens.discovery_module_item_spacing))
        adapterTileType = ItemShape.values().getOrNull(attributes.getInt(ResourceStyleables.DiscoveryModuleView_tileType, -1))
            ?: ItemShape.STANDARD_SQUARE
        attributes.recycle()

        // inflate the right layout and get the xml resources
        when (adapterTileType) {
            ItemShape.STANDARD_SQUARE -> {
                layoutRes = ResourceLayouts.discovery_module_carousel_square
                edgeOffset = context.resources.getDimensionPixelOffset(ResourceDimens.discovery_module_carousel_square_edge_offset)
            }
            ItemShape.TALL -> {
                layoutRes = ResourceLayouts.discovery_module_carousel_tall
                edgeOffset = context.resources.getDimensionPixelOffset(ResourceDimens.discovery_module_carousel_tall_edge_offset)
            }
        }
    }

    /**
     * Must stay below the first init block: property initializers and init blocks run in
     * declaration order, and inflateView reads layoutRes, which is only assigned there.
     */
    private val rootView: View = inflateView()
    // the carousel
    private val recyclerView: RecyclerView = rootView.findViewById(ResourceIds.discovery_module_carousel_list)
    // module title
    private val titleView: TextView = rootView.findViewById(ResourceIds.discovery_module_carousel_title)
    // (optional) module subtitle
    private val subtitleView: TextView? = rootView.findViewById(ResourceIds.discovery_module_carousel_subtitle)

    init {
        recyclerView.addItemDecoration(ItemSpacingDecoration(itemSpacing, edgeOffset))

        CarouselSnapHelper().attachToRecyclerView(recyclerView)

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && active) {
                    trackVisibleItems()
                }
            }
        })
    }

    private fun trackVisibleItems() {
        // Logging needs a section, a usage tracker, a LinearLayoutManager and at least one child;
        // if any is missing, nothing is logged.
        val section = section ?: return
        val viewUsageTracker = sectionViewUsageTracker ?: return
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        if (items.isEmpty()) return

        // Both ends are clamped into the items range, so a NO_POSITION of -1 becomes 0; with
        // positions 1 to 3 visible, subList(1, 4) logs three items.
        val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
            .coerceIn(0, items.size - 1)
        val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
            .coerceIn(0, items.size - 1)

        viewUsageTracker.logItemsViewed(
            items.subList(firstVisibleItem, lastVisibleItem + 1), feedItem, section,
            type = "discovery_module_carousel"
        )
    }

    private fun inflateView() =
        LayoutInflater.from(context)
            .inflate(layoutRes, this)

    override fun onBind() {
        // A new adapter on every bind, built with the tile shape fixed at construction.
        discoveryModuleCarouselAdapter = DiscoveryModuleCarouselAdapter(adapterTileType, section)

        ViewUtils.setTextOrHide(titleView, item.title)
        subtitleView?.run { ViewUtils.setTextOrHide(this, item.subtitle) }

        items = item.items.orEmpty()
        // Marks each child as belonging to this module's feed item before the adapter receives it.
        items.forEach { it.parentGroup = feedItem }
        discoveryModuleCarouselAdapter.submitList(items)
        recyclerView.adapter = discoveryModuleCarouselAdapter

        // track initially visible items when we have measurements
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed on its first callback, so each bind logs its initially visible items
                // once, after the list has been measured.
                recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                trackVisibleItems()
            }
        })
    }

    override fun applyActive(active: Boolean): Boolean {
        super.applyActive(active)
        this.active = active

        if (active) {
            ActivityUtils.findActivity(this).disableSwipeNavigation(false, false)
        } else {
            ActivityUtils.findActivity(this).enableSwipeNavigation()
        }

        // Returns the requested state, not the superclass result.
        return active
    }
}
