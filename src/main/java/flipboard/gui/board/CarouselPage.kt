/*
 * Lets the home carousel hold pages that are plain views rather than sections.
 */
package flipboard.gui.board

import android.view.View

/** A page of the home carousel that is not a section, such as the create-board page. */
interface CarouselPage {
    fun contentView(): View?

    fun onShown() {}
}
