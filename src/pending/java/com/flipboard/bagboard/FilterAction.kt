package com.flipboard.bagboard

/**
 * Requests the Filter page through the supplied screen callback.
 */
internal class FilterAction(private val onScreen: (CustomFeedPage) -> Unit) : () -> Unit {
    override fun invoke() {
        onScreen(CustomFeedPage.Filter)
    }
}
