/*
 * Reserves a floating header's height as top padding with clipping turned off, so rows scroll
 * beneath it. The wrapper's touches are offered to its children from the topmost down until one
 * consumes them. While inactive, a new touch first halts any running fling.
 */
package flipboard.gui

import android.view.MotionEvent
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps room for a header floating over the top of [recyclerView] (its height is left as top
 * padding the list scrolls under) and passes the wrapper's touches on to its content while active.
 */
class FloatingViewCoordinator(private val wrapper: ViewGroup, private val recyclerView: RecyclerView) {
    private var active = false

    fun setFloatingHeight(height: Float) {
        recyclerView.clipToPadding = false
        recyclerView.setPadding(recyclerView.paddingLeft, height.toInt(), recyclerView.paddingRight, recyclerView.paddingBottom)
    }

    fun setActive(active: Boolean) {
        this.active = active
    }

    fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (!active && ev.actionMasked == MotionEvent.ACTION_DOWN) recyclerView.stopScroll()
        return (0 until wrapper.childCount).reversed().any { wrapper.getChildAt(it).dispatchTouchEvent(ev) }
    }
}
