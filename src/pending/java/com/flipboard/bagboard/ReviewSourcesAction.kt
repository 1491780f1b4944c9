package com.flipboard.bagboard

/**
 * Requests the ReviewSources page through the supplied screen callback.
 */
internal class ReviewSourcesAction(private val onScreen: (CustomFeedPage) -> Unit) : () -> Unit {
    override fun invoke() {
        onScreen(CustomFeedPage.ReviewSources)
    }
}
