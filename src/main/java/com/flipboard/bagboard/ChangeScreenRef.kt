/*
 * Adapts a screen-change callback to the view model, so every requested BagScreen is passed
 * straight to setScreen.
 */
package com.flipboard.bagboard

internal class ChangeScreenRef(private val viewModel: CustomFeedViewModel) : (BagScreen) -> Unit {
    override fun invoke(screen: BagScreen) {
        changeScreen(screen)
    }

    internal fun changeScreen(screen: BagScreen) {
        viewModel.setScreen(screen)
    }
}
