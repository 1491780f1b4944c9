/*
 * A no-argument callback that asks the screen handler to show the Filter page.
 */
package com.flipboard.bagboard

internal class FilterAction(private val onScreen: (BagScreen) -> Unit) : () -> Unit {
    override fun invoke() {
        onScreen(BagScreen.Filter)
    }
}
