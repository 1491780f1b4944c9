// Stand-in for the bottom-sheet library's BottomSheetLayout (not served): a FrameLayout that holds
// the screen's content and shows one sheet view at its bottom.
package com.flipboard.bottomsheet

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import sheet.SheetDismissedListener

class BottomSheetLayout(context: Context) : FrameLayout(context) {
    enum class State { HIDDEN, PREPARING, PEEKED, EXPANDED }

    interface OnSheetStateChangeListener {
        fun onSheetStateChanged(state: State)
    }

    var state = State.HIDDEN
        private set(value) {
            field = value
            stateListeners.toList().forEach { it.onSheetStateChanged(value) }
        }
    var sheetView: View? = null
        private set
    var peekSheetTranslation = 0f
        private set
    private val stateListeners = mutableListOf<OnSheetStateChangeListener>()
    private val dismissedListeners = mutableListOf<SheetDismissedListener>()

    /**
     * Ignored here, whereas the library applies the transformer to the content view as the sheet
     * moves.
     */
    fun setDefaultViewTransformer(transformer: Any?) {}

    fun setPeekSheetTranslation(translation: Float) {
        peekSheetTranslation = translation
    }

    fun addOnSheetStateChangeListener(listener: OnSheetStateChangeListener) { stateListeners.add(listener) }
    fun removeOnSheetStateChangeListener(listener: OnSheetStateChangeListener) { stateListeners.remove(listener) }
    fun addOnSheetDismissedListener(listener: SheetDismissedListener) { dismissedListeners.add(listener) }
    fun removeOnSheetDismissedListener(listener: SheetDismissedListener) { dismissedListeners.remove(listener) }

    fun showWithSheetView(view: View) {
        sheetView?.let { removeView(it) }
        sheetView = view
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        // Jumps straight to EXPANDED without animation, whereas the library first peeks the sheet.
        state = State.EXPANDED
    }

    fun dismissSheet() {
        val view = sheetView ?: return
        removeView(view)
        sheetView = null
        state = State.HIDDEN
        dismissedListeners.toList().forEach { it.onSheetDismissed(this) }
    }

    fun isSheetShowing() = sheetView != null
}
