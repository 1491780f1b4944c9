/*
 * Callers can compare the returned state with the one they requested.
 */
package state

/** A view told when its page becomes active or inactive; returns the state it took. */
interface ActiveStateListener {
    fun setActive(status: Boolean): Boolean
}
