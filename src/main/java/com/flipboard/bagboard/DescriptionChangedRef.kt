/*
 * A text callback for the description field that forwards every new value unchanged to the view
 * model's setDescription.
 */
package com.flipboard.bagboard

internal class DescriptionChangedRef(private val viewModel: CustomFeedViewModel) : (String) -> Unit {
    override fun invoke(description: String) {
        changeDescription(description)
    }

    internal fun changeDescription(description: String) {
        viewModel.setDescription(description)
    }
}
