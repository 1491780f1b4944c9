/*
 * Picks the LinearLayout orientation from the HintView enum once at construction; this.orientation
 * is the layout's property, not the parameter.
 */
package flipboard.gui

import android.content.Context
import android.widget.LinearLayout

/** A hint bubble: its icon and text stacked (VERTICAL) or side by side (HORIZONTAL). */
class HintView(context: Context, orientation: Orientation) : LinearLayout(context) {
    enum class Orientation { HORIZONTAL, VERTICAL }

    init {
        this.orientation = if (orientation == Orientation.VERTICAL) VERTICAL else HORIZONTAL
    }
}
