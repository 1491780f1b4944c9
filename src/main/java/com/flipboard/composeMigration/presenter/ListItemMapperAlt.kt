/*
 * Turns an index into mapper(items[index]), so the mapper sees an item only when its index is
 * requested.
 */
package com.flipboard.composeMigration.presenter

class ListItemMapperAlt(
    private val mapper: (Any?) -> Any?,
    private val items: List<*>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return mapper(items[index])
    }
}
