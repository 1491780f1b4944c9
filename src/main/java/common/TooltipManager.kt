/*
 * Shows one-time tooltips as popups anchored to views, keeping at most one open popup per
 * activity. showTooltip skips any id whose preference flag is already true and otherwise hands the
 * request to UserCommsManager. show builds the popup, registers it in current and displays it.
 * Nothing here sets the preference flag.
 */
package common

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.PopupWindow
import android.widget.TextView
import app.misc.UserCommsItem
import app.misc.UserCommsManager
import flipboard.gui.HintView
import flipboard.service.PreferencesProvider
import java.util.WeakHashMap

/** Tooltips anchored to a view; a tooltip id whose pref is set has been shown and is not shown again. */
object TooltipManager {
    /**
     * Weak keys let a finished activity be collected without an explicit removal.
     */
    private val current = WeakHashMap<Activity, PopupWindow>()

    fun showTooltip(activity: Activity, id: String, anchorView: View?, onShown: () -> Unit = {}) {
        if (PreferencesProvider.getPreferences().getBoolean(id, false)) return
        UserCommsManager.showUserCommById(activity, id, anchorView, onShown = onShown)
    }

    /** The carousel moved to another title: a tooltip pointing at the old one is dismissed. */
    fun onTitleSelected(activity: Activity, title: String?) {
        current.remove(activity)?.dismiss()
    }

    internal fun show(activity: Activity, anchorView: View, item: UserCommsItem, onAction: () -> Unit, onDismiss: () -> Unit) {
        val hint = HintView(activity, item.orientation)
        val popup = PopupWindow(hint, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        hint.addView(TextView(activity).apply { text = item.title })
        (item.actionText ?: item.dismissText)?.let { label ->
            hint.addView(Button(activity).apply {
                text = label
                setOnClickListener { popup.dismiss(); onAction() }
            })
        }
        popup.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        popup.isOutsideTouchable = true
        popup.setOnDismissListener {
            // Removes the entry only while it is still this popup, so a popup replaced at the put
            // below does not evict its successor when its own dismissal fires.
            current.remove(activity, popup)
            onDismiss()
        }
        current.put(activity, popup)?.dismiss()
        popup.showAsDropDown(anchorView)
    }
}
