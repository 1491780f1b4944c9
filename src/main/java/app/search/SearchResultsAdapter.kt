/*
 * Shows search results as rows in a RecyclerView: section headers, general results, magazines,
 * topic tags, stories, "see more" rows, and loading, blank and spacer rows. Each list entry
 * reports its own view type through viewType(). onCreateViewHolder turns that number into a holder
 * class, and onBindViewHolder casts the entry to the subtype that holder expects. Holders remember
 * the entry and position they were last bound to and pass clicks to the constructor lambdas. The
 * list is replaced by a new one on every update, followed by the matching notify call.
 */
package app.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import feed.StoryFeedItem
import flipboard.gui.FLBusyView
import flipboard.gui.FLMediaView
import flipboard.gui.TopicTagView
import flipboard.gui.UsernameTextView
import flipboard.gui.section.FeedItemUtils
import flipboard.gui.section.SectionNavigator
import flipboard.model.FeedItem
import flipboard.model.SearchResultItem
import flipboard.service.Section
import flipboard.util.ImageLoader
import java.util.Locale
import app.misc.ActivityUtils
import resources.AttrIds
import resources.ColorIds
import resources.DimenIds
import app.resources.IdRes
import resources.LayoutIds
import app.resources.ResourceIds
import resources.StringIds
import util.ContextUtils
import util.StringUtils
import util.ViewUtils

/**
 * Callbacks supplied by the owner: non-social "see more" rows call seeMoreSearch, social ones call
 * seeMoreSocial and then onSocialMoreItemClicked, navigate rows call seeMoreNavigate, and general,
 * magazine and topic rows call onItemClicked. reachEndOfList is posted only when a story row is
 * bound at the last index.
 */
internal class SearchResultsAdapter(
        private val seeMoreSearch: (query: String?, source: String, position: Int) -> Unit,
        private val seeMoreNavigate: (url: String) -> Unit,
        private val seeMoreSocial: (source: String, position: Int) -> Unit,
        private val onItemClicked: (position: Int, item: SearchResultItem) -> Unit,
        private val onSocialMoreItemClicked: (cursor: String) -> Unit,
        private val reachEndOfList: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Never changed in place. addItems and replaceItemAt build a fresh ArrayList and reassign it,
     * while setItems stores the list it is given.
     */
    private var items: List<SearchListItem> = listOf()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // The number returned here must be one that onCreateViewHolder maps to a holder whose cast
        // in onBindViewHolder fits this entry. Otherwise the cast throws ClassCastException.
        return items[position].viewType()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Blank, loading and spacer holders have no branch because they show fixed layouts with
        // nothing to bind.
        when (holder) {
            is HeaderViewHolder -> holder.bind(item as HeaderResultItem)
            is MoreResultViewHolder -> holder.bind(item as MoreResultItem, position)
            is MoreNavigateViewHolder -> holder.bind(item as MoreNavigateResultItem)
            is TopicTagViewHolder -> holder.bind(item as TopicTagResultItem, position)
            is MagazineResultViewHolder -> holder.bind(item as MagazineResultItem, position)
            is StoryResultViewHolder -> holder.bind(item as StoryResultItem, position)
            is GeneralResultViewHolder -> holder.bind(item as GeneralResultItem, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type that matches none of the companion constants, such as 2 or 7, falls
        // through to the general holder, which then expects a GeneralResultItem.
        return when (viewType) {
            HEADER -> HeaderViewHolder(parent)
            BLANK -> BlankViewHolder(parent)
            TOPIC -> TopicTagViewHolder(parent)
            MAGAZINE -> MagazineResultViewHolder(parent)
            LOADING -> LoadingViewHolder(parent)
            MORE_SEARCH -> MoreResultViewHolder(parent)
            MORE_NAVIGATE -> MoreNavigateViewHolder(parent)
            STORY -> StoryResultViewHolder(parent)
            SPACER -> SpacerViewHolder(parent)
            else -> GeneralResultViewHolder(parent)
        }
    }

    /**
     * Add list of items to existing items.
     *
     * @param addedItems List of items to add to current list of items.
     * @return The current list of items after having added items to the list.
     */
    fun addItems(addedItems: List<SearchListItem>): List<SearchListItem> {
        // Captured before items is reassigned, so the inserted range starts at the old end. For
        // example, 5 existing rows plus 3 added gives notifyItemRangeInserted(5, 3), covering
        // positions 5 to 7.
        val itemCount = itemCount
        val list = ArrayList<SearchListItem>()
        list.addAll(items)
        list.addAll(addedItems)
        items = list
        notifyItemRangeInserted(itemCount, addedItems.size)
        return items
    }

    /**
     * Replace an existing item at a specific position in the list of items, with the provided items.
     *
     * @param moreItems The new items that should replace the old.
     * @param position The index where the old item exists in the list of items.
     * @return The current list of items after having replaced the old item.
     */
    fun replaceItemAt(moreItems: List<SearchListItem>, position: Int): List<SearchListItem> {
        val list = ArrayList<SearchListItem>()
        list.addAll(items.take(position))
        list.addAll(moreItems)
        // itemCount still reports the old size here, so this keeps every entry after position.
        // With 6 rows, position 2 and 3 new entries, the result is old rows 0 and 1, then the 3
        // new ones, then takeLast(3), which is old rows 3 to 5, for 8 rows in all. position must
        // lie in 0 until size, because a position equal to the size makes the count -1 and
        // takeLast throws.
        list.addAll(items.takeLast(itemCount - (position + 1)))
        items = list
        // The single replaced row is reported as removed, and then the new rows as inserted at
        // that same index, so they take its place.
        notifyItemRemoved(position)
        notifyItemRangeInserted(position, moreItems.size)
        return items
    }

    /**
     * Reset the items.
     *
     * @param resultItems List of items that should become new list of items.
     */
    fun setItems(resultItems: List<SearchListItem>) {
        items = resultItems
        // The new list may differ in any way from the old one, so the whole data set is reported
        // as changed.
        notifyDataSetChanged()
    }

    /**
     * Only inflates the spacer layout and has no binding.
     */
    private class SpacerViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(LayoutIds.h3, parent, false))

    /**
     * General result layout with an image, a title and a description.
     */
    private inner class GeneralResultViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(LayoutIds.i3, parent, false)) {
        /**
         * General result row: image, title with a verified marker, and description.
         */
        private val imageView: FLMediaView = itemView.findViewById(ResourceIds.Ve)
        private val titleView: UsernameTextView = itemView.findViewById(ResourceIds.Xe)
        private val descriptionView: TextView = itemView.findViewById(ResourceIds.We)
        /**
         * The click listener is set once in init, but the holder is rebound as it is recycled. It
         * therefore reads whatever entry and position were bound last, and does nothing before the
         * first bind.
         */
        private var generalItem: GeneralResultItem? = null
        private var position = 0

        init {
            itemView.setOnClickListener {
                generalItem?.let {
                    onItemClicked(position, it.item)
                }
            }
        }

        fun bind(generalItem: GeneralResultItem, position: Int) {
            this.generalItem = generalItem
            this.position = position
            val item = generalItem.item
            // Favicons use the DimenIds.O0 size and other images use DimenIds.q0. The same value
            // is applied to both width and height, so the image area is always square.
            val imageDimensionId = if (item.isFavicon) DimenIds.O0 else DimenIds.q0
            val dimension = itemView.context.resources.getDimensionPixelSize(imageDimensionId)

            val params = imageView.layoutParams
            params.width = dimension
            params.height = dimension
            imageView.layoutParams = params
            // With no URL, the placeholder is shown directly. Otherwise the same placeholder shows
            // until the loader fills the view, scaled with fitCenter.
            if (item.imageURL != null) {
                ImageLoader.with(itemView.context)
                        .fitCenter()
                        .placeholder(IdRes.j1)
                        .load(item.imageURL)
                        .into(imageView)
            } else {
                imageView.setImageResource(IdRes.j1)
            }
            titleView.text = item.title
            titleView.setVerifiedType(item.verifiedType)
            ViewUtils.setTextOrHide(descriptionView, item.description)
        }
    }

    private class HeaderViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(LayoutIds.j3, parent, false)) {
        private val titleView: TextView = itemView.findViewById(ResourceIds.Ze)
        private val divider: View = itemView.findViewById(ResourceIds.Ye)

        fun bind(headerItem: HeaderResultItem) {
            // Upper-cased under the device's default locale. isVisible() controls only the
            // divider, and the title is always set.
            titleView.text = headerItem.getTitle().uppercase(Locale.getDefault())
            divider.visibility = if (headerItem.isVisible()) View.VISIBLE else View.GONE
        }
    }

    private class LoadingViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(LayoutIds.k3, parent, false)) {
        init {
            // The busy indicator is tinted and made visible once, when the holder is created,
            // because loading rows are never bound.
            itemView.findViewById<FLBusyView>(ResourceIds.af).apply {
                indeterminateDrawable.setColorFilter(ContextUtils.getColorFilter(parent.context, ColorIds.d))
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * Layout for magazines.
     */
    private inner class MagazineResultViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(LayoutIds.l3, parent, false)) {
        /**
         * Magazine row: cover image, title, author line and metrics text.
         */
        private val imageView: FLMediaView = itemView.findViewById(ResourceIds.cf)
        private val authorView: TextView = itemView.findViewById(ResourceIds.bf)
        private val titleView: TextView = itemView.findViewById(ResourceIds.ef)
        private val metricsView: TextView = itemView.findViewById(ResourceIds.df)
        private var item: SearchResultItem? = null
        private var position = 0

        init {
            itemView.setOnClickListener {
                item?.let {
                    onItemClicked(position, it)
                }
            }
        }

        fun bind(magazineItem: MagazineResultItem, position: Int) {
            val item = magazineItem.item
            this.item = item
            this.position = position
            ImageLoader.with(itemView.context).placeholder(IdRes.m1).load(item.imageURL).into(imageView)
            titleView.text = item.title
            // A null or empty author becomes null and skips formatting. A non-empty author is
            // placed into the StringIds.nc format string before display.
            val author: String? = item.magazineAuthor.let {
                if (it.isNullOrEmpty()) {
                    null
                } else {
                    it
                }
            }?.let {
                StringUtils.format(itemView.context.getString(StringIds.nc), it)
            }
            ViewUtils.setTextOrHide(authorView, author)
            ViewUtils.setTextOrHide(metricsView, item.metricsDisplay)
        }
    }

    /**
     * "See more" row whose click depends on isSocial() of the bound entry.
     */
    private inner class MoreResultViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(LayoutIds.m3, parent, false)) {
        private val textView: TextView = itemView.findViewById(ResourceIds.ff)
        private var moreItem: MoreResultItem? = null
        private var position = 0

        init {
            itemView.setOnClickListener {
                moreItem?.let {
                    // A social row calls seeMoreSocial first, then passes nextCursor to
                    // onSocialMoreItemClicked only when a cursor exists. A non-social row passes
                    // its possibly null query, its source and its position to seeMoreSearch.
                    if (it.isSocial()) {
                        seeMoreSocial(it.source, position)
                        it.nextCursor?.let { cursor ->
                            onSocialMoreItemClicked(cursor)
                        }
                    } else {
                        seeMoreSearch(it.query, it.source, position)
                    }
                }
            }
        }

        fun bind(moreItem: MoreResultItem, position: Int) {
            this.moreItem = moreItem
            this.position = position
            // Social rows show the label as it is, while other rows wrap it in the StringIds.pa
            // format string.
            textView.text = if (moreItem.isSocial()) moreItem.label else
                StringUtils.format(itemView.context.resources.getString(StringIds.pa), moreItem.label)
        }
    }

    /**
     * Uses the same layout and text view as MoreResultViewHolder, but has its own view type. The
     * label is always wrapped in StringIds.pa, and a click passes only the URL, with no position.
     */
    private inner class MoreNavigateViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(LayoutIds.m3, parent, false)) {
        private val textView: TextView = itemView.findViewById(ResourceIds.ff)
        private var moreItem: MoreNavigateResultItem? = null

        init {
            itemView.setOnClickListener {
                moreItem?.let {
                    seeMoreNavigate(it.url)
                }
            }
        }

        fun bind(moreItem: MoreNavigateResultItem) {
            this.moreItem = moreItem
            textView.text = StringUtils.format(itemView.context.resources.getString(StringIds.pa), moreItem.label)
        }
    }

    /**
     * Only inflates the blank layout and has no binding.
     */
    private class BlankViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(LayoutIds.n3, parent, false))

    /**
     * Layout with image, title and description.
     */
    private inner class StoryResultViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(LayoutIds.o3, parent, false)) {
        private val imageView: FLMediaView = itemView.findViewById(ResourceIds.hf)
        private val titleView: TextView = itemView.findViewById(ResourceIds.if__3)
        private val descriptionView: TextView = itemView.findViewById(ResourceIds.gf)

        /**
         * A click opens the story only when both feedItem and section have been bound; the nested
         * lets skip it otherwise.
         */
        private var feedItem: StoryFeedItem<FeedItem>? = null
        private var section: Section? = null

        init {
            itemView.setOnClickListener {
                // Opens the story inside the bound section, using the activity found from this
                // row's view and the "main_search" string argument.
                feedItem?.let { feedItem ->
                    section?.let { section ->
                        SectionNavigator.openFeedItem(feedItem,
                                section,
                                null,
                                ActivityUtils.findActivity(itemView),
                                false,
                                itemView,
                                "main_search")
                    }
                }
            }
        }

        fun bind(storyItem: StoryResultItem, position: Int) {
            // Set before the description is built, because buildDescription reads the section
            // field.
            section = storyItem.section
            val item = storyItem.feedItem
            titleView.text = item.title
            // With no images the view is cleared, so a recycled holder shows no earlier story's image.
            item.images?.firstOrNull()?.let {
                ImageLoader.with(itemView.context).loadValidImage(it).into(imageView)
            } ?: imageView.clear()
            feedItem = item

            // The description text colour is taken from the theme attribute AttrIds.p on this
            // row's context.
            val color = ViewUtils.getThemeColor(itemView.context, AttrIds.p)
            val description = FeedItemUtils.buildDescription(itemView.context, section, feedItem?.legacyItem, color, true, false, false)
            ViewUtils.setTextOrHide(descriptionView, description)

            // Only a story row bound at the final index triggers this, so a list that ends in any
            // other row type never calls reachEndOfList. Each rebind of that last story posts the
            // callback again. post defers the call until after the current bind, so the callback
            // can add rows without notifying the adapter during binding.
            if (position == items.size - 1) {
                itemView.post { reachEndOfList() }
            }
        }
    }

    /**
     * Simple text layout for topic tags.
     */
    private inner class TopicTagViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(LayoutIds.q3, parent, false)) {
        private val topicTagView: TopicTagView = itemView.findViewById(ResourceIds.lf)
        private var item: SearchResultItem? = null
        private var position = 0

        init {
            itemView.setOnClickListener {
                item?.let {
                    onItemClicked(position, it)
                }
            }
        }

        /**
         * Stores the entry and position for the click listener set in init, then shows the entry's
         * title as the topic text.
         */
        fun bind(topicTagItem: TopicTagResultItem, position: Int) {
            val item = topicTagItem.item
            this.item = item
            this.position = position
            topicTagView.setTopicText(item.title)
        }
    }

    /**
     * onCreateViewHolder compares view types against these values. The numbers are not contiguous,
     * since 2 and 7 are absent, so any other value gets the general holder.
     */
    companion object {
        private const val TOPIC = 0
        private const val MAGAZINE = 1
        private const val MORE_SEARCH = 3
        private const val MORE_NAVIGATE = 4
        private const val HEADER = 5
        private const val BLANK = 6
        private const val STORY = 9
        private const val SPACER = 10
        private const val LOADING = 8
    }
}
