/*
 * Theme colour ids, each a resource reference resolved against a Context; ColorRes in
 * app.resources and app.style share this object's name.
 */
package app.theme

// Resource ids the code reads by name, each pointing at the app's R entry.
object ColorRes {
    const val accent = R.color.accent
    const val popup_background = R.color.popup_background
    const val screen_background = R.color.screen_background
    const val text_primary = R.color.text_primary
    const val text_secondary = R.color.text_secondary
}
