/*
 * Wraps a RecyclerView inside a SwipeRefreshLayout and tracks which item views are on screen while
 * the page is active. Scrolling, global layout passes and adapter changes all lead to
 * updateVisibleViews. That method walks the layout manager's visible positions, measures how much
 * of each item is on screen, and toggles highlighting through ViewHighlighter. Holders that opt in
 * through VisibilityCheckable also drive onHeaderViewVisibilityChange. Touch handling and the
 * active flag are shared with a FloatingViewCoordinator. initRecyclerView must be called once an
 * adapter and a LinearLayoutManager are set.
 */
package flipboard.gui

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import highlight.ViewHighlighter
import app.misc.Logger
import app.resources.ResourceIds
import app.resources.StyleableAttributes
import state.ActiveStateListener

class ActivePageRecyclerViewWrapper : FrameLayout, ActiveStateListener {
    /**
     * The visible share of a holder that implements this, with shouldTrackVisibility returning
     * true, is reported through onHeaderViewVisibilityChange; other holders are only highlighted.
     */
    interface VisibilityCheckable {
        fun shouldTrackVisibility(): Boolean = true
    }

    val swipeRefreshLayout: SwipeRefreshLayout
    val recyclerView: RecyclerView
    /**
     * The cast happens on first use, so the RecyclerView must have a LinearLayoutManager by then.
     */
    private val layoutManager: LinearLayoutManager by lazy { recyclerView.layoutManager as LinearLayoutManager }
    /**
     * Holders currently reported as visible to ViewHighlighter; lets the mark methods skip
     * repeated notifications.
     */
    private val visibleViewHolders = mutableSetOf<RecyclerView.ViewHolder>()
    val floatingViewCoordinator: FloatingViewCoordinator
    var onHeaderViewVisibilityChange: ((index: Int) -> Unit)? = null
    private var active: Boolean = false
    private var floatingHeight: Float = 0f
    /**
     * Last value passed to onHeaderViewVisibilityChange; it starts at 0, so a first report of 0
     * fires no callback.
     */
    private var currentHeaderIndex = 0

    init {
        swipeRefreshLayout = SwipeRefreshLayout(getContext()).apply {
            this@ActivePageRecyclerViewWrapper.addView(this)
        }
        recyclerView = RecyclerView(getContext()).apply {
            id = ResourceIds.recyclerView
            swipeRefreshLayout.addView(this)
        }
        floatingViewCoordinator = FloatingViewCoordinator(this, recyclerView)
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // The init block has already run at this point, so readAttributes can hand the height to
        // floatingViewCoordinator.
        readAttributes(attrs)
    }

    private fun getVisibleViewsRange(): Pair<Int, Int> {
        val firstVisibleItemPos = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPos = layoutManager.findLastVisibleItemPosition()
        return Pair(firstVisibleItemPos, lastVisibleItemPos)
    }

    private fun updateHeaderPosition(
        viewHolder: RecyclerView.ViewHolder,
        visibilityPercentage: Int
    ) {
        val visibilityCheckable = (viewHolder as? VisibilityCheckable)
            ?.takeIf { it.shouldTrackVisibility() }
            ?: return
        // Fires only on change: two successive reports of 100 produce one callback.
        if (currentHeaderIndex == visibilityPercentage) return
        currentHeaderIndex = visibilityPercentage
        onHeaderViewVisibilityChange?.invoke(currentHeaderIndex)
    }

    private fun markViewInvisible(viewHolder: RecyclerView.ViewHolder) {
        Logger.log("ActivePageRecyclerViewWrapper:notifyViewInvisible")
        if (!visibleViewHolders.contains(viewHolder)) return
        ViewHighlighter.onViewVisibilityChanged(viewHolder.itemView, false)
        visibleViewHolders.remove(viewHolder)
    }

    private fun markViewVisible(viewHolder: RecyclerView.ViewHolder) {
        Logger.log("ActivePageRecyclerViewWrapper:notifyViewVisible")
        if (visibleViewHolders.contains(viewHolder)) return
        ViewHighlighter.onViewVisibilityChanged(viewHolder.itemView, true)
        visibleViewHolders.add(viewHolder)
    }

    /**
     * With forceUpdate false, every laid-out visible item is marked invisible and reported as 0.
     * With true, and only while active, each item's on-screen share decides its state; true while
     * inactive does nothing.
     */
    private fun updateVisibleViews(forceUpdate: Boolean) {
        val (firstVisible, lastVisible) = getVisibleViewsRange()
        // The layout manager returns NO_POSITION when no item is visible, for example in an empty
        // list.
        if (firstVisible == RecyclerView.NO_POSITION || lastVisible == RecyclerView.NO_POSITION) return
        if (firstVisible <= lastVisible) {
            for (itemPosition in firstVisible..lastVisible) {
                layoutManager.findViewByPosition(itemPosition)?.let {
                    val viewHolder = recyclerView.findContainingViewHolder(it)
                    if (!forceUpdate) {
                        markViewInvisible(viewHolder!!)
                        updateHeaderPosition(viewHolder, 0)
                    } else if (active) {
                        // Share of the item's height that is currently on screen, in percent
                        val firstVisiblePercentage = Rect().also { rect ->
                            it.getLocalVisibleRect(rect)
                        }
                            .let { rect ->
                                when {
                                    (rect.top > 0 && rect.top < it.height)
                                            || (rect.bottom >= 1 && rect.bottom <= it.height - 1) ->
                                        rect.height() * 100 / it.height

                                    // Fully visible means the local visible rect spans the whole
                                    // view; anything neither partial nor full counts as 0.
                                    rect.top == 0 && rect.bottom == it.height ->
                                        100

                                    else ->
                                        0
                                }
                            }
                        // Example: a 400 px item whose visible rect runs from 100 to 400 gives 300
                        // * 100 / 400 = 75 and is visible; integer division gives 0 for a sliver
                        // under 1% tall, which counts as invisible.
                        val isViewVisible = firstVisiblePercentage > 0
                        if (isViewVisible) {
                            markViewVisible(viewHolder!!)
                            updateHeaderPosition(viewHolder, firstVisiblePercentage)
                        } else {
                            markViewInvisible(viewHolder!!)
                            updateHeaderPosition(viewHolder, 0)
                        }
                    }
                }
            }
        }
    }

    private fun readAttributes(attrs: AttributeSet) {
        // Reads floatingHeight, keeping its current 0 when the attribute is unset, and passes it
        // to the coordinator before the TypedArray is recycled.
        context.obtainStyledAttributes(attrs, StyleableAttributes.ActivePageRecyclerViewWrapper, 0, 0).apply {
            floatingHeight = getDimension(
                StyleableAttributes.ActivePageRecyclerViewWrapper_floatingHeight,
                floatingHeight
            )
            floatingViewCoordinator.setFloatingHeight(floatingHeight)
            recycle()
        }
    }

    /**
     * Every touch event goes to floatingViewCoordinator, and its result is returned.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean =
        floatingViewCoordinator.dispatchTouchEvent(ev)

    override fun setActive(status: Boolean) = status.also {
        // active is set before updateVisibleViews because that method only measures items while
        // active; deactivating therefore marks every visible item invisible.
        active = it
        updateVisibleViews(status)
        floatingViewCoordinator.setActive(it)
    }

    /**
     * Each call registers a new set of listeners, so calling it twice duplicates every update.
     */
    fun initRecyclerView() {
        if (recyclerView.layoutManager == null || recyclerView.adapter == null) {
            throw IllegalStateException("Calling init() before setting RecyclerView's Layout Manager and Adapter")
        }
        recyclerView.adapter?.apply {
            registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() {
                    // Marks visible items invisible; the next layout or scroll pass measures them
                    // again.
                    updateVisibleViews(false)
                }

                override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                    // A change starting at or after the last visible position leaves the visible
                    // items alone; with nothing visible the end is NO_POSITION (-1), so nothing
                    // runs.
                    if (positionStart < getVisibleViewsRange().second) {
                        updateVisibleViews(false)
                    }
                }

                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    if (positionStart < getVisibleViewsRange().second) {
                        updateVisibleViews(false)
                    }
                }

                override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                    if (positionStart < getVisibleViewsRange().second) {
                        updateVisibleViews(false)
                    }
                }
            })
        }
        // Each layout pass measures visibility again; this does nothing while inactive.
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener { updateVisibleViews(true) }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only vertical scrolling triggers a new measurement.
                if (dy != 0) updateVisibleViews(true)
            }
        })
        recyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                // A newly attached item starts invisible with a report of 0 until the next layout
                // or scroll pass measures it.
                val viewHolder = recyclerView.findContainingViewHolder(view)!!
                markViewInvisible(viewHolder)
                updateHeaderPosition(viewHolder, 0)
            }

            override fun onChildViewDetachedFromWindow(view: View) {
            }
        })
    }
}
