/*
 * Picks a sort type and closes the dropdown: onSortTypeSelected(sortType) runs first, then
 * updateDropdownExpanded sets expanded to false.
 */
package app.flip.content

import androidx.compose.runtime.MutableState
import com.flipboard.flip_compose.viewmodel.MagazinePickerViewModel

private class SelectAndCloseAction(
    private val onSortTypeSelected: (MagazinePickerViewModel.MagazineSortType) -> Unit,
    private val sortType: MagazinePickerViewModel.MagazineSortType,
    private val expanded: MutableState<Boolean>
) : () -> Unit {
    fun selectAndClose() {
        // If this callback throws, the expanded update never runs.
        onSortTypeSelected(sortType)
        updateDropdownExpanded(expanded, false)
    }

    override fun invoke() = selectAndClose()
}
