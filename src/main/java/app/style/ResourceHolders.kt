/*
 * Colour ids for styling; this ColorRes has the same name as the objects in app.resources and
 * app.theme, so the import decides which one is used.
 */
package app.style

import flipboard.app.R

// Resource ids the code reads by name, each pointing at the app's R entry.
object ColorRes {
    const val iconTint = R.color.iconTint
    const val screenBackground = R.color.screenBackground
    const val textHighlight = R.color.textHighlight
    const val textPrimary = R.color.textPrimary
}
