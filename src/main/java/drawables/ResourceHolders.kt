/*
 * Holds the selected-indicator drawable id as a compile-time constant.
 */
package drawables

import flipboard.app.R

// Resource ids the code reads by name, each pointing at the app's R entry.
object DrawableIds {
    const val selectedIndicator = R.drawable.selected_indicator
}
