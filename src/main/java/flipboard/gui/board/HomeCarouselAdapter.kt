/*
 * Backs the home ViewPager with one SectionPage per section plus a create-board page at the end,
 * and keeps the title row in step with the pager. Pages and their overlays are cached by position,
 * and the caches are dropped when a page is destroyed or the section list is replaced. Saved state
 * waits in pendingState until the page at its position is built. Flip state is pushed to the
 * current page both when it changes and on resume.
 */
package flipboard.gui.board

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import flipboard.gui.section.SectionCarouselItemView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import flipboard.activities.FlipboardActivity
import flipboard.model.FeedItem
import flipboard.model.TopicInfo
import flipboard.service.Section

/**
 * The home carousel's pages: one per followed section, then the create-board page last. Titles go
 * to the title row, which follows the pager.
 */
class HomeCarouselAdapter(
    private val activity: FlipboardActivity,
    private val model: HomeCarouselActivity.HomeViewModel,
    private val viewPager: ViewPager,
    private val titleLayout: SlidingTitleLayout,
    private val onScrollPositionChanged: (Float) -> Unit,
    private val onCreateBoard: (TopicInfo) -> Unit,
    private val onTouchStateChanged: (Boolean) -> Unit
) : PagerAdapter() {
    private var sections: List<Section> = emptyList()
    private val pages = mutableMapOf<Int, SectionPage>()
    private val overlays = mutableMapOf<Int, SectionCarouselItemView>()
    private var pendingState: Pair<Int, Bundle>? = null
    private var flipOpen = false

    /**
     * Index of the create-board page: with 3 sections, positions 0 to 2 are sections and 3 is that
     * page.
     */
    val lastPosition: Int
        get() = sections.size

    val currentPosition: Int
        get() = viewPager.currentItem

    /**
     * Set when the create-board page is instantiated, which ViewPager may do for a neighbouring
     * page before it is selected.
     */
    var currentPage: CarouselPage? = null
        private set

    val feedItems: List<FeedItem>
        get() = getSectionAt(currentPosition)?.items ?: emptyList()

    init {
        titleLayout.onTitleClicked = { viewPager.currentItem = it }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                titleLayout.setSelected(position)
                overlays[position]?.onActiveChanged(true)
            }
        })
    }

    fun restoreState(state: Pair<Int, Bundle>?) {
        pendingState = state
    }

    fun updateSections(newSections: List<Section>) {
        // The list is copied so later changes to the caller's list cannot move positions under the
        // pager.
        sections = newSections.toList()
        pages.clear()
        overlays.clear()
        // Because getItemPosition always returns POSITION_NONE, this makes the pager drop and
        // rebuild every page.
        notifyDataSetChanged()
        // The extra title for the create-board page keeps the title count equal to getCount.
        titleLayout.setTitles(sections.map { it.title.orEmpty() } + activity.getString(core.R.string.create_board))
        titleLayout.setSelected(currentPosition)
        onScrollPositionChanged(0f)
        onTouchStateChanged(true)
    }

    fun getSectionAt(position: Int): Section? = sections.getOrNull(position)

    fun getPageId(position: Int): String = getSectionAt(position)?.remoteId ?: "create_board"

    fun getStateAt(position: Int): SectionPage? = pages[position]

    /** The page of the section with this id, or of the board made from this topic; POSITION_NONE if none. */
    fun indexOfSection(remoteId: String, matchRootTopic: Boolean = true): Int {
        // Example: if section 1's rootTopic is "t", indexOfSection("t") returns 1, but with
        // matchRootTopic false it returns POSITION_NONE (-2).
        val index = sections.indexOfFirst { it.remoteId == remoteId || matchRootTopic && it.meta.rootTopic == remoteId }
        return if (index >= 0) index else POSITION_NONE
    }

    fun onActivityResumed() {
        getStateAt(currentPosition)?.setActive(flipOpen, false)
    }

    fun setFlipOpen(open: Boolean) {
        flipOpen = open
        getStateAt(currentPosition)?.setActive(open, false)
    }

    override fun getCount() = sections.size + 1

    override fun getItemPosition(item: Any) = POSITION_NONE

    override fun getPageTitle(position: Int): CharSequence? = getSectionAt(position)?.title

    override fun isViewFromObject(view: View, item: Any) = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val section = getSectionAt(position)
        val view = if (section == null) {
            CreateBoardPage(activity, onCreateBoard).also { currentPage = it }.contentView()
        } else {
            val page = SectionPage(activity, section)
            // Saved state is used only by the page at its own position and is then cleared, so a
            // rebuilt page starts fresh.
            pendingState?.takeIf { it.first == position }?.let { page.restoreState(it.second); pendingState = null }
            pages[position] = page
            overlays[position] = SectionCarouselItemView(activity).also { it.bind(section, position == 0) }
            (page.view as ViewGroup).addView(overlays[position], FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
            page.view
        }
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
        // Forgets the cached page and overlay for this position; currentPage is left unchanged.
        pages.remove(position)
        overlays.remove(position)
    }
}
