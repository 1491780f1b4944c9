/*
 * A no-argument callback that clears the search state by calling the view model's resetSearch.
 */
package com.flipboard.bagboard

internal class ClearSearchBarTextRef(private val viewModel: CustomFeedViewModel) : () -> Unit {
    override fun invoke() {
        clearSearchField()
    }

    internal fun clearSearchField() {
        viewModel.resetSearch()
    }
}
