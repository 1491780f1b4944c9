/*
 * Holds a no-argument callback and runs it each time it is invoked.
 */
package com.flipboard.bagboard

internal class RunCallbackAction(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        runCallback()
    }

    internal fun runCallback() {
        callback()
    }
}
