/*
 * A toggle callback for the add-sources page that mirrors the selected flag into the view model,
 * calling addFeedSource when it is true and removeFeedSource when it is false.
 */
package com.flipboard.bagboard

internal class FeedSourceToggle(private val presenter: CustomFeedPresenter) :
    (FeedSource, Boolean) -> Unit {
    override fun invoke(source: FeedSource, selected: Boolean) {
        toggleFeedSource(source, selected)
    }

    internal fun toggleFeedSource(source: FeedSource, selected: Boolean) {
        if (selected) {
            presenter.viewModel.addFeedSource(source)
        } else {
            presenter.viewModel.removeFeedSource(source)
        }
    }
}
