/*
 * Feeds a RecyclerView with one header row followed by one row per feed item, so adapter position
 * 0 is the header and position n maps to items[n - 1]. getItemViewType picks the cell type from
 * the position, onCreateViewHolder inflates the matching holder, and onBindViewHolder fills only
 * story rows, leaving the header as inflated. Tapping a story opens it through ItemOpener and logs
 * a click against the section given at construction.
 */
package flipboard.gui.section

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import flipboard.gui.bindViewInHolder
import flipboard.model.FeedItem
import flipboard.model.toValidItem
import flipboard.service.Section
import app.misc.ActivityUtils
import app.resources.ResourceIds
import res.ResourceLayouts
import usage.UsageEventHelper

class StoryRoundupAdapter(
        private val context: Context,
        private val section: Section,
        private val items: List<FeedItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        // The extra row is the header, so three items give four rows.
        return items.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) CELL_TYPE_HEADER else CELL_TYPE_STORY
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is StoryRoundupAdapter.StoryViewHolder) {
            // Steps past the header: adapter position 2 reads items[1].
            val positionWithoutHeader = position - 1
            val item = items[positionWithoutHeader]
            holder.storyTitle.text = item.strippedTitle
            // Shows the linked author section's title unless it is missing or contains the given
            // host string; in either of those cases the item's publisher name is shown instead.
            val publisherName = item.authorSectionLink?.title
                    ?.takeUnless { it.contains("cdn.newsreader.example") }
                    ?: item.publisherName()
            holder.storyPublisher.text = publisherName
            holder.similarStoryView.setOnClickListener {
                val itemToOpen = item.toValidItem()
                if (itemToOpen != null) {
                    // positionWithoutHeader + 1 equals the adapter position, so opening and the
                    // click log below get the same number. An item that toValidItem turns into
                    // null is not opened, but the click is still logged.
                    ItemOpener.openItem(itemToOpen, section, positionWithoutHeader + 1, ActivityUtils.findActivity(holder.similarStoryView), false, holder.similarStoryView, "story_roundup")
                }
                UsageEventHelper.logItemClick(section, item, position)
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            CELL_TYPE_HEADER -> HeaderViewHolder(parent)
            else -> StoryViewHolder(parent)
        }
    }

    class StoryViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(ResourceLayouts.story_roundup_item, parent, false)) {
        val storyTitle: TextView by bindViewInHolder(ResourceIds.story_roundup_title)
        val storyPublisher: TextView by bindViewInHolder(ResourceIds.story_roundup_publisher)
        val similarStoryView: View by bindViewInHolder(ResourceIds.story_roundup_similar_story)
    }

    class HeaderViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(ResourceLayouts.story_roundup_header, parent, false))

    companion object {
        private const val CELL_TYPE_HEADER = 0
        private const val CELL_TYPE_STORY = 1
    }

}
