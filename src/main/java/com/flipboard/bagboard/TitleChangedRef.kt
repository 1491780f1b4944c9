/*
 * A text callback for the title field; each new value goes to the view model's setTitle.
 */
package com.flipboard.bagboard

internal class TitleChangedRef(private val viewModel: CustomFeedViewModel) : (String) -> Unit {
    override fun invoke(title: String) {
        changeTitle(title)
    }

    internal fun changeTitle(title: String) {
        viewModel.setTitle(title)
    }
}
