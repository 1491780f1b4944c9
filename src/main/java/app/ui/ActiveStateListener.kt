/*
 * A single callback; isActive reports both gaining and losing the active state.
 */
package app.ui

/** A view told when it becomes the active (shown) page; returns whether it took the state. */
interface ActiveStateListener {
    fun onActiveChanged(isActive: Boolean): Boolean
}
