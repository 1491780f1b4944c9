package com.flipboard.flip_compose.viewmodel

/**
 * Forwards every string unchanged to the wrapped callback.
 */
internal class StringCallbackWrapper(private val callback: (String) -> Unit) : (String) -> Unit {
    override fun invoke(p1: String) {
        callback.invoke(p1)
    }
}
