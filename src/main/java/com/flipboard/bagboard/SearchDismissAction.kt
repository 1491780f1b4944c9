/*
 * A dismiss callback that first calls onNextClicked on the view model and then resets the search.
 */
package com.flipboard.bagboard

internal class SearchDismissAction(private val presenter: CustomFeedPresenter) : () -> Unit {
    override fun invoke() {
        presenter.viewModel.onNextClicked()
        presenter.viewModel.resetSearch()
    }
}
