/*
 * A selection callback for the review list: a true flag adds the source to the view model's feed
 * and a false flag removes it, with no check of current membership.
 */
package com.flipboard.bagboard

internal class FeedSourceSelectionAction(private val presenter: CustomFeedPresenter) :
    (FeedSource, Boolean) -> Unit {
    override fun invoke(source: FeedSource, selected: Boolean) {
        selectFeedSource(source, selected)
    }

    internal fun selectFeedSource(source: FeedSource, selected: Boolean) {
        if (selected) {
            presenter.viewModel.addFeedSource(source)
        } else {
            presenter.viewModel.removeFeedSource(source)
        }
    }
}
