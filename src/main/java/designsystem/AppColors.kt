/*
 * Collects the design system's colour resource ids as plain values; colorResource turns each into
 * the colour for the current configuration, such as light or dark theme.
 */
package designsystem

/** Colour resources of the design system, read through colorResource. */
object AppColors {
    val accent = R.color.design_accent
    val accentText = R.color.design_accent_text
    val chipBackground = R.color.design_chip_background
    val chipText = R.color.design_chip_text
    val headerBackground = R.color.design_header_background
    val overlayText = R.color.design_overlay_text
    val searchBackground = R.color.design_search_background
    val searchText = R.color.design_search_text
    val secondaryText = R.color.design_secondary_text
}
