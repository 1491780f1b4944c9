/*
 * Contract for item views that react when their page becomes, or stops being, the active page.
 */
package flipboard.gui.section

/** An item view told when the page holding it turns active (e.g. to play or pause a video). */
interface CarouselPage {
    fun setCarouselPageActive(active: Boolean)
}
