/*
 * A no-argument callback that asks the given screen handler to show the AddSources page.
 */
package com.flipboard.bagboard

internal class AddSourcesAction(private val onScreen: (BagScreen) -> Unit) : () -> Unit {
    override fun invoke() {
        onScreen(BagScreen.AddSources)
    }
}
