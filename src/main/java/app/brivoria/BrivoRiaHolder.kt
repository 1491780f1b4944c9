/*
 * Presents a follow discovery list as one item inside a section feed. bind stores the section and
 * converts the feed item into a franchise item, which the inflated list view renders. applyActive
 * later reads both the item and the section. Before bind, item is null, so applyActive does
 * nothing and never touches the lateinit section. When the holder becomes active with an item, it
 * reports a display to the optional usage tracker and stamps the section's metadata with the
 * current time.
 */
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

class BrivoRiaHolder(context: Context, parent: ViewGroup?)
    : SectionItem, Trackable {

    private val listView: FollowDiscoveryListView =
        LayoutInflater.from(context).inflate(R.layout.follow_discovery_view, parent, false) as FollowDiscoveryListView
    /**
     * Set by bind; item exposes its legacy item, and only a non-null item lets applyActive record
     * anything.
     */
    private var franchiseItem: FranchiseItem<FeedItem>? = null
    private var listener: SectionViewUsageTracker? = null
    private lateinit var section: Section

    override val view: View
        get() = listView

    override val item: FeedItem?
        get() = franchiseItem?.getLegacyItem()

    fun setListener(listener: SectionViewUsageTracker?) {
        this.listener = listener;
    }

    /**
     * Inactive calls, and any call before bind, change nothing and return the flag unchanged.
     */
    override fun applyActive(active: Boolean): Boolean {
        val item = item
        if (item != null && active) {
            // record the impression and when follow discovery was last shown
            listener?.trackItemDisplayed(section, item, "pageboxList", "recommended_topics", item.getItemInsertIndex())
            // The timestamp sits on the shared section metadata, so each activation overwrites the
            // previous value.
            section.meta.lastShownBrivoRiaTimeMillis = System.currentTimeMillis()
        }
        return active
    }

    override fun bind(previousSection: Section?, section: Section, feedItem: FeedItem) {
        this.section = section;
        franchiseItem = feedItem.toValidItem() as FranchiseItem<FeedItem>
        franchiseItem?.let {
            listView.bind(section, it)
        }
    }

    override fun canBeFullBleed(): Boolean {
        return false;
    }

    override fun consumeOffset(offset: Int): Boolean {
        return false;
    }
}
