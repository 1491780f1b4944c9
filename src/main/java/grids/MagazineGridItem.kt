/*
 * Sealed set of tile kinds for a magazine grid, so a when over them must handle the placeholder,
 * magazine and board cases.
 */
package grids

import flipboard.model.TocSection

/** A tile of the profile's magazine grid. */
sealed class MagazineGridItem {
    /** Fills the last row; a tap does nothing. */
    object Placeholder : MagazineGridItem()

    class Magazine(val magazine: flipboard.model.Magazine) : MagazineGridItem()

    /** A board (smart magazine) of the user. */
    class Tile(val section: TocSection) : MagazineGridItem()
}
