/*
 * Builds a popup menu whose items map to actions by position. Each item's id is its index in
 * actions, so the click listener can run the matching lambda and report the click as handled.
 */
package flipboard.gui

import android.content.Context
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.widget.PopupMenu

/** A popup menu at [anchor] whose items each run their own action when picked. */
class FLPopupMenu(context: Context, anchor: View) : PopupMenu(context, anchor) {
    private val actions = ArrayList<() -> Unit>()

    init {
        setOnMenuItemClickListener { item ->
            actions[item.itemId]()
            true
        }
    }

    fun addItem(@StringRes titleRes: Int, action: () -> Unit) {
        menu.add(0, actions.size, actions.size, titleRes)
        actions.add(action)
    }
}
