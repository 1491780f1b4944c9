/*
 * Two item shapes: standard square and tall.
 */
package flipboard.gui.section.item

enum class ItemShape {
    STANDARD_SQUARE,
    TALL,
}
