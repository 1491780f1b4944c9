/*
 * Provides a ViewPager for the home carousel whose programmatic page changes can run with a chosen
 * duration, an optional delay and a completion callback, and which can be told to take part in an
 * active state. It swaps in its own Scroller by reflection. scrollToPage and the Scroller share
 * scrollDuration and touchEnabled, and the page-change listener resets both once scrolling goes
 * idle. After the reset the listener runs the stored callback.
 */
package flipboard.gui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.Interpolator
import android.widget.Scroller
import androidx.viewpager.widget.ViewPager
import activestate.ActiveStateListener
import flipboard.gui.board.HomeCarouselAdapter
import flipboard.gui.board.CarouselPage
import highlight.ViewHighlighter

class HomeCarouselViewPager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs),
        ActiveStateListener {
    /**
     * Callback waiting for the current programmatic scroll to go idle; at most one is held at a
     * time.
     */
    private var pendingCallback: (() -> Unit)? = null
    private val interpolator = Interpolator { easeOutQuint(it) }
    /**
     * Duration in milliseconds for the next programmatic scroll; -1 means the Scroller keeps its
     * own default or requested duration.
     */
    private var scrollDuration = -1
    private var touchEnabled = true
    private var scrollEnabled = true

    var active = false

    init {
        try {
            // Swap in a scroller that honours the duration requested in scrollToPage
            val mScroller = ViewPager::class.java.getDeclaredField("mScroller")
            // The field is private in ViewPager, so it must be made accessible before set; any
            // reflection failure is caught and the stock scroller stays.
            mScroller.isAccessible = true
            val scroller = CarouselScroller(context, interpolator)
            mScroller.set(this, scroller)
        } catch (e: NoSuchFieldException) {
        } catch (e: IllegalArgumentException) {
        } catch (e: IllegalAccessException) {
        }

        addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrollStateChanged(i: Int) {
                if (i == ViewPager.SCROLL_STATE_IDLE) {
                    // Idle ends the programmatic scroll, so later swipes get default durations and
                    // touch input comes back.
                    scrollDuration = -1
                    touchEnabled = true
                    val callback = pendingCallback
                    // The field is cleared before invoking, so a callback that calls scrollToPage
                    // again can store its own callback without it being wiped.
                    pendingCallback = null
                    callback?.invoke()
                }
            }
        })
    }

    /**
     * Scrolls to a carousel page
     *
     * @param index the carousel item index
     * @param duration the scroll duration
     * @param delay the delay time before scrolling starts
     * @param callback invoked once the scroll has settled, or right away if the page is already shown
     */
    fun scrollToPage(index: Int, duration: Int, delay: Long = 0L, callback: (() -> Unit)? = null) {
        if (getCurrentItem() == index) {
            callback?.invoke()
        } else {
            scrollDuration = duration
            touchEnabled = false
            // A callback still waiting from an earlier scroll fires now, before it is replaced, so
            // every callback passed in still runs.
            pendingCallback?.invoke()
            pendingCallback = callback
            if (delay > 0) {
                // scrollDuration and touchEnabled are set at call time, so touch stays blocked for
                // the whole delay as well as the scroll.
                postDelayed({
                    setCurrentItem(index)
                }, delay)
            } else {
                setCurrentItem(index)
            }
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // While touchEnabled is false this returns false without dispatching, so neither the pager
        // nor its pages see touch events.
        return touchEnabled && super.dispatchTouchEvent(ev)
    }

    override fun applyActive(active: Boolean): Boolean {
        this.active = active
        val adapter = adapter
        if (adapter is HomeCarouselAdapter) {
            adapter.run {
                val index = adapter.currentPosition
                // The last adapter position gets its highlight through ViewHighlighter on the
                // page's content view, and other positions go through the adapter's per-index
                // state.
                if (index == adapter.lastPosition) {
                    // On the last position the active state goes to the current page's view
                    val page: CarouselPage? = adapter.currentPage
                    ViewHighlighter.setActive(page?.contentView(), active)
                } else {
                    adapter.getStateAt(index)?.setActive(active, true)
                }
            }
        }
        return active
    }

    fun setScrollEnabled(enabled: Boolean) {
        scrollEnabled = enabled
    }

    private inner class CarouselScroller(context: Context, interpolator: Interpolator) : Scroller(context, interpolator) {
        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
            // Both startScroll overloads apply the same rule. A duration set by scrollToPage wins,
            // and -1 falls through to the caller's or Scroller's default.
            if (scrollDuration != -1) {
                super.startScroll(startX, startY, dx, dy, scrollDuration)
            } else {
                super.startScroll(startX, startY, dx, dy)
            }
        }

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            super.startScroll(startX, startY, dx, dy, if (scrollDuration != -1) scrollDuration else duration)
        }
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // scrollEnabled only gates touch handling by the pager itself; setCurrentItem from
        // scrollToPage still scrolls.
        return scrollEnabled && super.onInterceptTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return scrollEnabled && super.onTouchEvent(event)
    }

    companion object {

        /**
         * Maps animation progress 0..1 to eased progress. For example, x=0 gives t=-1 and 0; x=0.5
         * gives t=-0.5 and 1-0.03125=0.96875; x=1 gives 1. Most of the motion happens early.
         */
        private fun easeOutQuint(x: Float): Float {
            val t = x - 1.0f
            return t * t * t * t * t + 1
        }
    }
}
