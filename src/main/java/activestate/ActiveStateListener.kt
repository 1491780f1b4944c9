/*
 * Contract for views that react to entering or leaving the visible foreground.
 */
package activestate

/** A view that is told whether it is on screen and in the foreground; returns the state it applied. */
interface ActiveStateListener {
    fun applyActive(active: Boolean): Boolean
}
