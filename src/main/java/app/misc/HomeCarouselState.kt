/*
 * Global mutable flag; isActive is a function-style reader for callers.
 */
package app.misc

/** Whether the home carousel is the screen in front. */
object HomeCarouselState {
    var active = false

    fun isActive() = active
}
