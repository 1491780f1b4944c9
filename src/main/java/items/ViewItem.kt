package items

/** Marks a section item that is a view of its own (not a holder around one). */
interface ViewItem
