package app.flip.content

import app.feed.item.MentionItem

/**
 * Applies the selector to the list element at the given index.
 */
private class ListElementLambda(
    private val selector: Function1<MentionItem, Any>,
    private val items: List<MentionItem>,
) : Function1<Int, Any?> {
    override operator fun invoke(index: Int): Any? {
        // Throws IndexOutOfBoundsException outside 0 until items.size, and the selector must
        // return non-null.
        return selector(items[index])
    }
}
