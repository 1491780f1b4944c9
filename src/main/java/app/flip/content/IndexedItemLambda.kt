package app.flip.content

import app.feed.item.MentionItem

/**
 * Applies the selector to the list element at the given index.
 */
private class IndexedItemLambda(
    private val selector: Function1<MentionItem, Any?>,
    private val items: List<MentionItem>,
) : Function1<Int, Any?> {
    override operator fun invoke(index: Int): Any? {
        // Same as ListElementLambda, except that the selector may return null.
        return selector(items[index])
    }
}
