package flipboard.gui.section.item

/** How a discovery module shows its items. */
enum class SearchListItem { CAROUSEL, GRID }
