/*
 * Single shared state: a set of visible views kept by visibility callbacks, and the one view
 * currently marked active.
 */
package highlight

import android.view.View

/** Tracks which views are visible on an active page, so a highlight is only drawn on one of them. */
object ViewHighlighter {
    private val visible = mutableSetOf<View>()
    var activeView: View? = null
        private set

    fun onViewVisibilityChanged(view: View, isVisible: Boolean) {
        if (isVisible) visible.add(view) else visible.remove(view)
    }

    fun setActive(view: View?, active: Boolean) {
        if (active) {
            activeView = view
        } else if (activeView === view) {
            activeView = null
        }
    }
}
