/*
 * Shows a vertical list where section headers and boards share one list of TopicInfo values, told
 * apart by subclass. setBoards swaps the list and rebinds everything; the adapter maps each
 * position to a header or board row. A tapped board is reported through onBoardClick using the
 * TopicInfo stored on the row's tag during binding.
 */
package flipboard.gui.board

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources.ResourceColorValues
import app.resources.ResourceColors
import app.resources.ResourceDimens
import app.resources.ResourceIds
import app.resources.ResourceLayouts
import app.resources.ResourceStrings
import flipboard.gui.SpacingItemDecoration
import flipboard.gui.bindColorFromView
import flipboard.gui.bindDimenFromView
import flipboard.gui.bindStringFromView
import flipboard.gui.bindViewInHolder
import flipboard.gui.section.FeedItemUtils
import flipboard.model.TopicInfo
import flipboard.service.FlipboardManager
import util.StringUtils
import util.ViewUtils

class BoardsRecyclerView(context: Context, attr: AttributeSet?) : RecyclerView(context, attr) {
    /**
     * Called with the tapped board; when null, taps do nothing.
     */
    var onBoardClick: ((TopicInfo) -> Unit)? = null

    private val followersFormat by bindStringFromView(ResourceStrings.followersFormat)
    private val withOneAndMoreFormat by bindStringFromView(ResourceStrings.withOneAndMoreFormat)
    private val withTwoAndMoreFormat by bindStringFromView(ResourceStrings.withTwoAndMoreFormat)
    private val marginBetweenGroups by bindDimenFromView(ResourceDimens.marginBetweenGroups)
    private val defaultHeaderColor by bindColorFromView(ResourceColorValues.defaultHeaderColor)

    /**
     * These three colors are resolved once, when the view is constructed.
     */
    private val headerColor = ViewUtils.getColor(getContext(), ResourceColors.headerColor)
    private val relatedHeaderColor = ViewUtils.getColor(getContext(), ResourceColors.relatedHeaderColor)
    private val relatedResultColor = ViewUtils.getColor(getContext(), ResourceColors.relatedResultColor)

    private val adapter = BoardsAdapter()
    /**
     * Read directly by the adapter; replaced only by setBoards, which then notifies it.
     */
    private var boards = emptyList<TopicInfo>()

    init {
        // Fixed size lets RecyclerView skip measuring itself again when adapter contents change.
        setHasFixedSize(true)
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        addItemDecoration(SpacingItemDecoration(RecyclerView.VERTICAL, resources.getDimensionPixelSize(ResourceDimens.itemSpacing)))
        overScrollMode = OVER_SCROLL_NEVER
        setAdapter(adapter)
    }

    fun setBoards(boards: List<TopicInfo>) {
        this.boards = boards
        // Every row is rebound, since no finer change information is computed.
        adapter.notifyDataSetChanged()
    }

    inner class BoardsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val headerViewType = 0
        private val boardViewType = 1

        override fun getItemCount() = boards.size

        /**
         * A HeaderInfo entry becomes a header row; any other TopicInfo becomes a board row.
         */
        override fun getItemViewType(position: Int) = if (boards[position] is HeaderInfo) headerViewType else boardViewType

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The holder type, fixed by the view type, decides which cast of the entry is made.
            when (holder) {
                is HeaderViewHolder -> holder.bind(boards[position] as HeaderInfo, position)
                is BoardViewHolder -> holder.bind(boards[position])
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == headerViewType) {
                HeaderViewHolder(parent)
            } else {
                BoardViewHolder(parent)
            }
        }
    }

    private inner class HeaderViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(ResourceLayouts.headerLayout, parent, false)) {
        val titleTextView: TextView by bindViewInHolder(ResourceIds.headerTitle)

        /**
         * Headers after position 0 get a top margin separating groups, so the first sits flush;
         * related-result headers take their own color.
         */
        fun bind(headerInfo: HeaderInfo, position: Int) {
            (itemView.layoutParams as ViewGroup.MarginLayoutParams).topMargin = if (position > 0) marginBetweenGroups else 0

            titleTextView.setTextColor(if (headerInfo.isRelatedResult) relatedHeaderColor else defaultHeaderColor)
            titleTextView.text = headerInfo.title
        }
    }

    private inner class BoardViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(ResourceLayouts.boardLayout, parent, false)) {
        val titleTextView: TextView by bindViewInHolder(ResourceIds.boardTitle)
        val subtitleTextView: TextView by bindViewInHolder(ResourceIds.boardSubtitle)

        init {
            // The listener reads the board from the tag set in bind, so a recycled holder reports
            // the board it currently shows.
            itemView.setOnClickListener { v ->
                onBoardClick?.invoke(v.tag as TopicInfo)
            }
        }

        fun bind(board: TopicInfo) {
            // Checked in order: a related search result first, then a custom board's own color
            // resource, else the default header color.
            titleTextView.setTextColor(
                    when {
                        board is SearchResultTopicInfo && board.isRelatedResult -> relatedResultColor
                        board is CustomBoardInfo -> ViewUtils.getColor(context, board.colorResId)
                        else -> headerColor
                    }
            )

            titleTextView.text = board.title

            // First match wins: a custom board gets an empty string when logged in and a prompt
            // otherwise; two or more subsections show the first two titles, so [A, B, C] gives
            // withTwoAndMoreFormat with A and B; one subsection shows its title; one or more
            // followers show the formatted count; otherwise null.
            val subTitleText = board.subsections.let {
                when {
                    board is CustomBoardInfo -> {
                        if (FlipboardManager.instance.isLoggedIn) {
                            ""
                        } else {
                            context.getString(ResourceStrings.customBoardSubtitle)
                        }
                    }
                    !it.isNullOrEmpty() -> {
                        if (it.size > 1) {
                            StringUtils.format(withTwoAndMoreFormat, it[0].title, it[1].title)
                        } else {
                            StringUtils.format(withOneAndMoreFormat, it[0].title)
                        }
                    }
                    board.followers >= 1 -> {
                        StringUtils.format(followersFormat, FeedItemUtils.formatFollowers(board.followers))
                    }
                    else -> null
                }
            }

            ViewUtils.setTextOrHide(subtitleTextView, subTitleText)

            // Read by the click listener set in this holder's init.
            itemView.tag = board
        }
    }

    /**
     * Marks a header row; only its title and related flag are used when binding.
     */
    class HeaderInfo(title: String, val isRelatedResult: Boolean = false) : TopicInfo() {
        init {
            this.title = title
        }
    }

    /**
     * A board whose title color comes from colorResId, defaulting to the standard header color.
     */
    class CustomBoardInfo(title: String, var colorResId: Int = ResourceColors.headerColor) : TopicInfo() {
        init {
            this.title = title
        }
    }

    /**
     * A search result board; when isRelatedResult is set its title uses the related-result color.
     */
    class SearchResultTopicInfo(val isRelatedResult: Boolean) : TopicInfo()
}
