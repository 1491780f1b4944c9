/*
 * A callback handed to the filters page that switches the view model into search mode.
 */
package com.flipboard.bagboard

internal class FilterCompleteRef(private val viewModel: CustomFeedViewModel) : () -> Unit {
    override fun invoke() {
        notifyFilterComplete()
    }

    internal fun notifyFilterComplete() {
        viewModel.enterSearchMode()
    }
}
