/*
 * Keeps one process-wide writable flag, which isSubscribed returns unchanged.
 */
package app.misc

/** Stand-in for the store subscription state: nothing is bought here, so it says "not subscribed" unless a test sets it. */
object Subscriptions {
    var subscribed = false

    fun isSubscribed() = subscribed
}
