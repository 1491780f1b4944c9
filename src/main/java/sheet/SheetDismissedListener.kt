/*
 * A fun interface, so a Kotlin lambda can be passed as the listener.
 */
package sheet

import com.flipboard.bottomsheet.BottomSheetLayout

fun interface SheetDismissedListener {
    fun onSheetDismissed(bottomSheetLayout: BottomSheetLayout)
}
