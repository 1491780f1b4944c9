/*
 * A callback for completing the landing page; invoking it asks the view model to save the feed.
 */
package com.flipboard.bagboard

internal class LandingPageCompleteRef(private val viewModel: CustomFeedViewModel) : () -> Unit {
    override fun invoke() {
        notifyLandingPageComplete()
    }

    internal fun notifyLandingPageComplete() {
        viewModel.saveFeed()
    }
}
