/*
 * A no-argument callback that asks the screen handler to show the ReviewSources page.
 */
package com.flipboard.bagboard

internal class ReviewSourcesAction(private val onScreen: (BagScreen) -> Unit) : () -> Unit {
    override fun invoke() {
        onScreen(BagScreen.ReviewSources)
    }
}
