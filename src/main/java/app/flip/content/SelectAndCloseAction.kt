package app.flip.content

import com.flipboard.flip_compose.viewmodel.MagazinePickerViewModel

import j0.w0_2

private class SelectAndCloseAction(
    private val onSortTypeSelected: (MagazinePickerViewModel.MagazineSortType) -> Unit,
    private val sortType: MagazinePickerViewModel.MagazineSortType,
    private val expanded: w0_2<Boolean>
) : () -> Unit {
    /**
     * The selection callback runs before the expanded state is set to false, so if the callback
     * throws, the state is left unchanged.
     */
    fun selectAndClose() {
        onSortTypeSelected(sortType)
        updateDropdownExpanded(expanded, false)
    }

    override fun invoke() = selectAndClose()
}
