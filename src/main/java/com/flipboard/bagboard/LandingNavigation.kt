/*
 * A callback that returns to the Landing page by setting that screen on the view model.
 */
package com.flipboard.bagboard

internal class LandingNavigation(private val presenter: CustomFeedPresenter) : () -> Unit {
    override fun invoke() {
        presenter.viewModel.setScreen(BagScreen.Landing)
    }
}
