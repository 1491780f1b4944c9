/*
 * Wraps another no-argument callback and calls it on every invocation.
 */
package com.flipboard.bagboard

internal class ForwardCallbackAction(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
