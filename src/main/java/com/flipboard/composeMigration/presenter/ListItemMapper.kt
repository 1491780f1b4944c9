/*
 * Looks up the item at an index and returns the mapper's result for it; an index outside the list
 * fails before the mapper runs.
 */
package com.flipboard.composeMigration.presenter

class ListItemMapper(
    private val mapper: (Any?) -> Any?,
    private val items: List<*>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return mapper(items[index])
    }
}
