package com.flipboard.bagboard

/**
 * Passes the requested page to the view model and switches no page itself.
 */
internal class ChangeScreenRef(private val viewModel: CustomFeedViewModel) : (CustomFeedPage) -> Unit {
    override fun invoke(screen: CustomFeedPage) {
        changeScreen(screen)
    }

    internal fun changeScreen(screen: CustomFeedPage) {
        viewModel.onChangeScreen(screen)
    }
}
