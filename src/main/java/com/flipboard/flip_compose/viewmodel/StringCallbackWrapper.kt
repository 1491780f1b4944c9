/*
 * Wraps a string callback in a class that implements the same function type, passing each value
 * straight to the wrapped callback.
 */
package com.flipboard.flip_compose.viewmodel

internal class StringCallbackWrapper(private val callback: (String) -> Unit) : (String) -> Unit {
    override fun invoke(value: String) {
        callback.invoke(value)
    }
}
