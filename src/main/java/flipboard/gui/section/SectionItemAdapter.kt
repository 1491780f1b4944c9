/*
 * Turns a section's feed items into RecyclerView rows. setItems builds single-item packages,
 * getItemViewType picks a row kind from each item, onCreateViewHolder builds the matching view and
 * onBindViewHolder binds it. Holders that wrap a SectionItem are kept in a set while they are
 * bound, so setActive reaches every bound row. A row bound later receives the current state at
 * bind time.
 */
package flipboard.gui.section

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.brivoria.BrivoRiaHolder
import app.brivoria.brivoRiaTopicFlag
import cover.SectionCoverView
import flipboard.app.R
import flipboard.gui.section.item.DiscoveryModuleView
import flipboard.gui.section.item.PostItemView
import flipboard.gui.section.item.SearchListItem
import flipboard.gui.section.item.SectionItem
import flipboard.gui.section.item.SectionLinkItemView
import flipboard.gui.section.item.StatusItemBinder
import flipboard.gui.section.item.VideoItemView
import flipboard.model.FeedItem
import flipboard.service.PreferencesProvider
import flipboard.service.Section
import packages.PackageItem
import packages.PackageItemViewHolder
import packages.SingleItemPackage

/** A section page's rows: each item bound to the view of its type. */
class SectionItemAdapter(private val section: Section, private val tracker: SectionViewUsageTracker) :
    RecyclerView.Adapter<PackageItemViewHolder>() {
    /**
     * Every entry is a SingleItemPackage holding a FeedItem; itemAt and the holders rely on that
     * when they cast.
     */
    private var packages: List<PackageItem> = emptyList()
    /**
     * Holds SectionItemHolders only between bind and recycle. Status and roundup rows are never
     * added, so they do not receive active-state changes.
     */
    private val bound = mutableSetOf<SectionItemHolder>()
    private var active = false

    fun setItems(items: List<FeedItem>) {
        // The preference defaults to true. When it is false, items of type franchise are dropped.
        val showCards = PreferencesProvider.getPreferences().getBoolean(brivoRiaTopicFlag.key, true)
        // A magazine gets its cover item at position 0, ahead of the feed.
        val cover = if (section.isMagazine) listOf(section.coverItem) else emptyList()
        packages = (cover + items.filter { showCards || it.type != "franchise" }).map { SingleItemPackage(SingleItemPackage.Entry(it)) }
        // The whole list is replaced, so every row is rebound.
        notifyDataSetChanged()
    }

    /** Tells the bound item views that the page turned active or inactive. */
    fun setActive(active: Boolean) {
        // The state is stored before it is pushed to bound rows, so rows bound afterwards pick it
        // up in onBindViewHolder.
        this.active = active
        bound.forEach { it.setActive(active) }
    }

    private fun itemAt(position: Int) = (packages[position] as SingleItemPackage).item.content as FeedItem

    override fun getItemCount() = packages.size

    override fun getItemViewType(position: Int): Int {
        val item = itemAt(position)
        // The order of checks settles overlaps. The cover check comes first, an item that is both
        // a status and a video becomes a status row, and a group whose feedType is not grid,
        // carousel or roundup falls through to a post row.
        return when {
            item.type == "sectionCover" -> TYPE_COVER
            item.isStatus -> TYPE_STATUS
            item.isVideo -> TYPE_VIDEO
            item.type == "sectionLink" -> TYPE_SECTION_LINK
            item.type == "franchise" -> TYPE_FRANCHISE
            item.isGroup && item.feedType == "grid" -> TYPE_GRID
            item.isGroup && item.feedType == "carousel" -> TYPE_CAROUSEL
            item.isGroup && item.feedType == "roundup" -> TYPE_ROUNDUP
            else -> TYPE_POST
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PackageItemViewHolder {
        val context = parent.context
        return when (viewType) {
            TYPE_STATUS -> StatusItemBinder(context)
            // Grid and carousel rows share one view class, which is told the layout to use
            // according to viewType.
            TYPE_GRID, TYPE_CAROUSEL -> SectionItemHolder(
                DiscoveryModuleView(context, parent, tracker, SectionPageTemplates.defaultTemplate(), if (viewType == TYPE_GRID) SearchListItem.GRID else SearchListItem.CAROUSEL)
            )
            TYPE_ROUNDUP -> RoundupHolder(context)
            TYPE_VIDEO -> SectionItemHolder(VideoItemView(context))
            TYPE_COVER -> SectionItemHolder(SectionCoverView(context))
            TYPE_FRANCHISE -> SectionItemHolder(BrivoRiaHolder(context, parent).also { it.setListener(tracker) })
            TYPE_SECTION_LINK -> SectionItemHolder(LayoutInflater.from(context).inflate(R.layout.section_link_item, parent, false) as SectionLinkItemView)
            else -> SectionItemHolder(PostItemView(context).also { it.sectionViewUsageTracker = tracker })
        }.also {
            // A video is a page of its own: it fits its video into the page's height.
            val height = if (viewType == TYPE_VIDEO) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
            // These layout params replace any params from inflation, so the section link layout's
            // own height is overridden.
            it.itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        }
    }

    override fun onBindViewHolder(holder: PackageItemViewHolder, position: Int) {
        holder.bind(packages[position], section)
        if (holder is SectionItemHolder) {
            // The holder joins the set and receives the current active state right after it is
            // bound.
            bound.add(holder)
            holder.setActive(active)
        }
    }

    override fun onViewRecycled(holder: PackageItemViewHolder) {
        // Removing the holder on recycle keeps setActive from reaching views that will show other
        // content.
        if (holder is SectionItemHolder) bound.remove(holder)
    }

    /** Binds an item through its SectionItem view. */
    class SectionItemHolder(private val sectionItem: SectionItem) : PackageItemViewHolder(sectionItem.view) {
        override fun bind(packageItem: PackageItem, section: Section) {
            // The first argument to bind is always null here.
            sectionItem.bind(null, section, (packageItem as SingleItemPackage).item.content as FeedItem)
        }

        fun setActive(active: Boolean) {
            // A carousel page also gets setCarouselPageActive with the same value.
            sectionItem.applyActive(active)
            (sectionItem as? CarouselPage)?.setCarouselPageActive(active)
        }
    }

    /** A story roundup: the group's stories under a header. */
    private class RoundupHolder(context: Context) : PackageItemViewHolder(RecyclerView(context)) {
        private val list = itemView as RecyclerView

        init {
            list.layoutManager = LinearLayoutManager(context)
            // With nested scrolling off, the inner list leaves scrolling to the outer page list.
            list.isNestedScrollingEnabled = false
        }

        override fun bind(packageItem: PackageItem, section: Section) {
            val group = (packageItem as SingleItemPackage).item.content as FeedItem
            // Each bind creates a new StoryRoundupAdapter from the group's items, or from an empty
            // list when the group has none.
            list.adapter = StoryRoundupAdapter(list.context, section, group.items.orEmpty())
        }
    }

    companion object {
        /**
         * View type ids only need to be distinct from each other, since they are only compared
         * with one another.
         */
        private const val TYPE_STATUS = 1
        private const val TYPE_VIDEO = 2
        private const val TYPE_SECTION_LINK = 3
        private const val TYPE_FRANCHISE = 4
        private const val TYPE_GRID = 5
        private const val TYPE_CAROUSEL = 6
        private const val TYPE_ROUNDUP = 7
        private const val TYPE_POST = 8
        private const val TYPE_COVER = 9
    }
}
