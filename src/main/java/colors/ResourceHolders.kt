/*
 * Compile-time constant aliases of app colour resource ids.
 */
package colors

import flipboard.app.R

// Resource ids the code reads by name, each pointing at the app's R entry.
object ColorIds {
    const val cardBackground = R.color.cardBackground
    const val iconTint = R.color.iconTint
}
