/*
 * Shows topics and magazines for picking in a vertical RecyclerView: a linear list of topic-tag
 * rows, or in tile mode a grid where magazine tiles sit side by side under full-width rows.
 * configure must run first, because it builds the TopicPickerList that holds the items and then
 * sets the layout manager and adapter; before that, the delegating methods return null and the
 * adapter reports zero items. The inner adapter reads items from that list by position and picks a
 * view holder from each item's type. Clicks on tags or tiles toggle selection through the list,
 * store the result on the TopicInfo and pass the list's selected map to
 * onSelectedTopicsChangedListener.
 */
package flipboard.gui.board

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.extensions.getDrawableCompat as loadDrawable
import cl.setTextOrHide as set
import flipboard.gui.TopicTagView
import flipboard.gui.bindViewInHolder
import flipboard.gui.bindViews
import flipboard.model.TopicInfo
import flipboard.util.ImageLoader
import resources.DimenIds
import resources.DrawableIds
import resources.LayoutIds
import app.resources.ResourceIds
import app.resources.ResourceIds2

class TopicPickerCloud(context: Context, attrs: AttributeSet) : RecyclerView(context, attrs) {
    private val topicAdapter: TopicAdapter = TopicAdapter()
    /**
     * Stays null until configure runs, so every method that delegates through it does nothing and
     * returns null until then.
     */
    var topicPickerList: TopicPickerList? = null
    /**
     * Kept here instead of being handed to the base view because setOnTouchListener is overridden.
     * dispatchTouchEvent calls it for every event and ignores its result, so it can observe
     * touches but never consume them.
     */
    private var onTouchListener: OnTouchListener? = null
    var onSelectedTopicsChangedListener: OnSelectedTopicsChangedListener? = null
    /**
     * Set by configure; it chooses grid or linear layout and which top padding headers get.
     */
    private var tileMode: Boolean = false
    var topicRowLayoutResId: Int = 0
    /**
     * Gathers the remoteid of each topic bound into a visible tag row. Nothing here clears it, so
     * it grows as rows scroll into view, and a repeated id is stored only once.
     */
    val shownTopicsSet: MutableSet<String> = HashSet()

    init {
        setHasFixedSize(true)
        overScrollMode = OVER_SCROLL_NEVER
    }

    fun resetPickerList(): Unit? = topicPickerList?.reset()

    fun configure(
        maxTopicRowWidth: Int,
        maxWidth: Int,
        topicRowLayoutResId: Int,
        topicTagViewLayoutResId: Int,
        selectedTopicsHeaderTitle: Int?,
        selectedMagazineHeaderTitle: Int?,
        tileMode: Boolean
    ) {
        // Must be stored before the adapter is attached, because onCreateViewHolder inflates topic
        // rows from this field.
        this.topicRowLayoutResId = topicRowLayoutResId
        topicPickerList = TopicPickerList(
            topicAdapter,
            maxTopicRowWidth,
            topicRowLayoutResId,
            topicTagViewLayoutResId,
            selectedTopicsHeaderTitle?.let { context.getString(it) },
            selectedMagazineHeaderTitle?.let { context.getString(it) },
        )
        this.tileMode = tileMode
        val itemMinWidth = context.resources.getDimensionPixelSize(DimenIds.topicTileMinWidth)
        // Three columns only when each of three tiles can get the minimum width, e.g. maxWidth 500
        // with a 200px minimum gives 500 < 600, so 2 columns; maxWidth 650 gives 3.
        val columns = if (maxWidth < itemMinWidth * 3) 2 else 3
        layoutManager = if (tileMode) {
            GridLayoutManager(context, columns).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // Type 2 takes one column, so tiles fill rows side by side; every other type,
                    // including headers, topic rows and toggles, spans all columns.
                    override fun getSpanSize(position: Int): Int {
                        // magazine tiles take a single column, every other row spans the full width
                        return when (adapter?.getItemViewType(position)) {
                            2 -> 1
                            else -> columns
                        }
                    }
                }
            }
        } else {
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }
        // Attached last, so the first layout pass already sees the list and the layout manager.
        adapter = topicAdapter
    }

    /**
     * Topics with a null or blank title are dropped; magazines are passed on unfiltered.
     */
    fun setTopicsAndMagazines(topics: List<TopicInfo>, magazines: List<TopicInfo>): Unit? =
        topicPickerList?.setTopicsAndMagazines(
            topics.filterNot { it.title.isNullOrBlank() },
            magazines
        )

    fun addTopicPickerGroup(topicPickerGroup: TopicPickerGroup): Unit? =
        topicPickerList?.addGroup(topicPickerGroup)

    fun refreshAdapter(): Unit? = adapter?.notifyDataSetChanged()

    fun clearResults() {
        topicPickerList?.clear()
        // Jumps to the top because the earlier positions no longer match the cleared content.
        scrollToPosition(0)
    }

    fun showSearchResults(searchResults: List<TopicInfo>, topicsHeader: String?, magazinesHeader: String?) {
        topicPickerList?.showSearchResults(searchResults, topicsHeader, magazinesHeader)
        scrollToPosition(0)
    }

    fun setMagazines(magazines: List<TopicInfo>): Unit? = topicPickerList?.setMagazines(magazines)

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Runs before normal dispatch on every event, including events that children go on to
        // handle.
        onTouchListener?.onTouch(this, ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun setOnTouchListener(onTouchListener: OnTouchListener) {
        this.onTouchListener = onTouchListener
    }

    /**
     * Modes other than the two handled leave the list unchanged but still scroll to the top.
     */
    fun setTabDisplayMode(mode: TopicPickerList.TabDisplayMode) {
        when (mode) {
            TopicPickerList.TabDisplayMode.FOLLOWING_ONLY -> topicPickerList?.showFollowingOnly()
            TopicPickerList.TabDisplayMode.MORE_TO_FOLLOW_ONLY -> topicPickerList?.showMoreToFollowOnly()
            else -> Unit
        }
        scrollToPosition(0)
    }

    // view types: 0 topic row, 1 header, 3 "more" toggle, anything else a magazine tile
    inner class TopicAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * One listener is shared by all tag views; the clicked topic is found from the view's tag,
         * not from a position.
         */
        private val onClickListener = OnClickListener { v -> onItemClicked(v) }
        /**
         * Receives the tile's checkbox image rather than the clicked view, and shows it only while
         * the topic is selected.
         */
        private val tileClickHandler: (View, TopicInfo) -> Unit = { checkbox, topic ->
            topicPickerList?.let { pickerList ->
                topic.isSelected = pickerList.toggleSelected(topic)
                onSelectedTopicsChangedListener?.onSelectedTopicsChanged(pickerList.selectedTopics, topic, topic.isSelected)
                checkbox.visibility = if (topic.isSelected) VISIBLE else GONE
            }
        }

        override fun getItemCount(): Int {
            // Zero before configure, so an attached adapter draws nothing until a list exists.
            return topicPickerList?.items?.size ?: 0
        }

        override fun getItemViewType(position: Int): Int {
            // Falls back to 0, the topic-row type, when there is no list.
            return topicPickerList?.items?.get(position)?.type ?: 0
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            // Binding is skipped entirely when configure has not run.
            val tc = topicPickerList ?: return
            when (getItemViewType(position)) {
                1 -> {
                    val header = (viewHolder as TopicPickerCloud.HeaderViewHolder).headerRowTextView
                    val headerRow = tc.items[position] as TopicPickerList.HeaderRow
                    header.text = headerRow.title
                    // Headers at position 0 get their own top padding, and tile mode uses its own
                    // pair, giving four possible values.
                    viewHolder.applyPaddingRes(
                        when {
                            tileMode && position == 0 -> DimenIds.headerPaddingTopTileFirst
                            tileMode -> DimenIds.headerPaddingTopTile
                            position == 0 -> DimenIds.headerPaddingTopFirst
                            else -> DimenIds.headerPaddingTop
                        }
                    )
                }
                0 ->
                    (viewHolder as TopicPickerCloud.TopicRowViewHolder)
                        .bind(tc.items[position] as TopicPickerList.TopicRow)
                3 ->
                    (viewHolder as TopicPickerCloud.MoreToggleViewHolder)
                        .bind(tc.items[position] as TopicPickerList.MoreToggleRow)
                else ->
                    (viewHolder as TopicPickerCloud.TileViewHolder)
                        .bind(tc.items[position] as TopicPickerList.MagazineTile)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                // Topic rows use the layout passed to configure; every other type uses a fixed
                // layout.
                0 ->
                    TopicRowViewHolder(
                        LayoutInflater.from(parent.context).inflate(topicRowLayoutResId, parent, false),
                        onClickListener
                    )
                1 ->
                    HeaderViewHolder(
                        LayoutInflater.from(parent.context).inflate(LayoutIds.topicPickerHeaderRow, parent, false)
                    )
                3 ->
                    MoreToggleViewHolder(
                        LayoutInflater.from(parent.context).inflate(LayoutIds.topicPickerMoreToggleRow, parent, false)
                    )
                else ->
                    TileViewHolder(
                        LayoutInflater.from(parent.context).inflate(LayoutIds.topicPickerMagazineTile, parent, false),
                        tileClickHandler
                    )
            }
        }

        private fun onItemClicked(view: View) {
            topicPickerList?.let { pickerList ->
                val topic = view.tag as TopicInfo
                // The list decides the new state, and the result is written back onto the topic so
                // later binds show it.
                topic.isSelected = pickerList.toggleSelected(topic)
                onSelectedTopicsChangedListener?.onSelectedTopicsChanged(pickerList.selectedTopics, topic, topic.isSelected)
                // The view's selected state mirrors the topic, so the click updates the tag
                // without a rebind.
                view.isSelected = topic.isSelected
            }
        }
    }

    /**
     * A fun interface, so a lambda can be assigned as the listener.
     */
    fun interface OnSelectedTopicsChangedListener {
        fun onSelectedTopicsChanged(selectedTopics: Map<String, TopicInfo>, changedTopic: TopicInfo, selected: Boolean)
    }

    inner class TileViewHolder(itemView: View, private val onTileClickListener: (View, TopicInfo) -> Unit) :
        RecyclerView.ViewHolder(itemView) {
        private val thumbnail: ImageView by bindViewInHolder(ResourceIds.thumbnail)
        private val title: TextView by bindViewInHolder(ResourceIds.title)
        private val byLine: TextView by bindViewInHolder(ResourceIds.byLine)
        private val checkbox: ImageView by bindViewInHolder(ResourceIds.checkbox)
        private val followers: TextView by bindViewInHolder(ResourceIds.followers)

        fun bind(tile: TopicPickerList.MagazineTile) {
            val topic = tile.topic
            // Set again on every bind because recycled holders are reused for other topics.
            itemView.setOnClickListener { view -> onTileClicked(topic, view) }
            title.text = topic.title
            // An author-less topic gets an empty by-line, while followers passes null when there
            // is no formatted count.
            byLine.text = if (topic.author.isNullOrEmpty()) {
                ""
            } else {
                itemView.context.getString(ResourceIds2.byLineFormat, topic.author)
            }
            followers.set(
                if (topic.followersFormatted.isNullOrEmpty()) {
                    null
                } else {
                    itemView.context.getString(ResourceIds2.followersFormat, topic.followersFormatted)
                }
            )
            // Uses the outer view's context for image loading.
            ImageLoader.with(context).load(topic.tileImage).into(thumbnail)
            // Set on every bind so a recycled tile does not keep the previous topic's checkbox.
            checkbox.visibility = if (topic.isSelected) VISIBLE else GONE
        }

        private fun onTileClicked(topic: TopicInfo, view: View) {
            onTileClickListener(checkbox, topic)
        }
    }

    inner class MoreToggleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView by bindViewInHolder(ResourceIds.moreToggleText)

        fun bind(row: TopicPickerList.MoreToggleRow) {
            val ctx = itemView.context
            // The chevron and the label both follow the expanded flag, so they always agree.
            val chevron = if (row.expanded) DrawableIds.moreToggleExpandedIcon else DrawableIds.moreToggleCollapsedIcon
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ctx.loadDrawable(chevron), null)
            // Expanded wins over kind; any kind other than "topic" gets the magazine texts, and
            // the count is shown only when hasCount is set.
            textView.text = if (row.expanded) {
                ctx.getString(ResourceIds2.moreToggleExpanded)
            } else if (row.kind == "topic" && row.hasCount) {
                ctx.getString(ResourceIds2.moreTopicsWithCount, row.count.toString())
            } else if (row.kind == "topic") {
                ctx.getString(ResourceIds2.moreTopics)
            } else if (row.kind == "magazine" && row.hasCount) {
                ctx.getString(ResourceIds2.moreMagazinesWithCount, row.count.toString())
            } else {
                ctx.getString(ResourceIds2.moreMagazines)
            }
            itemView.setOnClickListener { view -> onMoreToggleClicked(row, this@TopicPickerCloud, view) }
        }

        /**
         * Sends the row's target to the list's topic or magazine toggle by kind; nothing here
         * rebinds, so any refresh is left to the list.
         */
        private fun onMoreToggleClicked(row: TopicPickerList.MoreToggleRow, picker: TopicPickerCloud, view: View) {
            val tc = picker.topicPickerList
            if (row.kind == "topic") {
                tc?.toggleTopic(row.target)
            } else {
                tc?.toggleMagazine(row.target)
            }
        }
    }

    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val headerRowTextView: TextView by bindViewInHolder(ResourceIds.headerRowTextView)

        fun applyPaddingRes(paddingResId: Int) {
            // Only the top padding changes; the other three sides keep their current values.
            headerRowTextView.setPadding(
                headerRowTextView.paddingLeft,
                resources.getDimensionPixelSize(paddingResId),
                headerRowTextView.paddingRight,
                headerRowTextView.paddingBottom
            )
        }
    }

    inner class TopicRowViewHolder(
        itemView: View,
        onClickListener: OnClickListener
    ) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each row has exactly four tag views, so a row holding more than four topics shows only
         * the first four.
         */
        private val topicTagViews: List<TopicTagView> by bindViews(
            ResourceIds.topicTagView1,
            ResourceIds.topicTagView2,
            ResourceIds.topicTagView3,
            ResourceIds.topicTagView4
        )

        init {
            // Listeners are attached once when the holder is created, not on each bind.
            topicTagViews.forEach { tagView ->
                tagView.setOnClickListener(onClickListener)
                tagView.touchScalingEnabled = true
            }
        }

        fun bind(row: TopicPickerList.TopicRow) {
            val tags = row.topics
            topicTagViews.forEachIndexed { index, tagView ->
                if (index < tags.size) {
                    val tag = tags[index]
                    shownTopicsSet.add(tag.remoteid)
                    // The tag carries the TopicInfo that onItemClicked reads back on click.
                    tagView.tag = tag
                    tagView.setTopicText(tag.title)
                    tagView.isSelected = tag.isSelected
                    tagView.visibility = VISIBLE
                } else {
                    tagView.visibility = GONE
                }
            }
        }
    }
}
