/*
 * Holds one optional text value named tapToExpand, which may be null.
 */
package app.feed.item

class ExpandLabel(
    val tapToExpand: String?
)
