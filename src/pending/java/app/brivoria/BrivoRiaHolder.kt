package app.brivoria

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.resources.R
import app.tracking.Trackable
import com.flipboard.data.models.FranchiseItem
import flipboard.gui.community.FollowDiscoveryListView
import flipboard.gui.section.SectionViewUsageTracker
import flipboard.gui.section.item.SectionItem
import flipboard.model.FeedItem
import flipboard.model.toValidItem
import flipboard.service.Section

/**
 * Feed item that shows a franchise item through a FollowDiscoveryListView inflated without
 * attaching to the parent.
 */
class BrivoRiaHolder(context: Context, parent: ViewGroup?)
    : SectionItem, Trackable {

    private val listView: FollowDiscoveryListView =
        LayoutInflater.from(context).inflate(R.layout.follow_discovery_view, parent, false) as FollowDiscoveryListView
    private var item: FranchiseItem<FeedItem>? = null
    private var listener: SectionViewUsageTracker? = null
    /**
     * Set in bindItem; onActiveChanged reads it only when an item exists, and only bindItem sets
     * one.
     */
    private lateinit var section: Section

    override fun getView(): View {
        return listView
    }

    override fun getItem(): FeedItem? {
        return item?.coreValue
    }

    fun setListener(listener: SectionViewUsageTracker?) {
        this.listener = listener;
    }

    override fun onActiveChanged(active: Boolean): Boolean {
        val item = getItem()
        // Tracking runs only on activation with a bound item; the active flag is returned
        // unchanged.
        if (item != null && active) {
            // record the impression and when follow discovery was last shown
            listener?.trackItemDisplayed(section, item, "pageboxList", "recommended_topics", item.getItemInsertIndex())
            section.meta.lastShownBrivoRiaTimeMillis = System.currentTimeMillis()
        }
        return active
    }

    override fun bindItem(previousSection: Section?, section: Section, feedItem: FeedItem) {
        this.section = section;
        item = feedItem.toValidItem() as FranchiseItem<FeedItem>
        // The list is bound only when a valid item resulted.
        item?.let {
            listView.bind(section, it)
        }
    }

    override fun isFullBleed(): Boolean {
        return false;
    }

    override fun onPageOffsetChanged(offset: Int): Boolean {
        return false;
    }
}
