/*
 * A text callback for the search bar that passes each new query, as typed, to the view model's
 * setSearchQuery.
 */
package com.flipboard.bagboard

internal class SearchTextChangedRef(private val viewModel: CustomFeedViewModel) : (String) -> Unit {
    override fun invoke(searchQuery: String) {
        submitSearchText(searchQuery)
    }

    internal fun submitSearchText(searchQuery: String) {
        viewModel.setSearchQuery(searchQuery)
    }
}
