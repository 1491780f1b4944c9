/*
 * A single shared (MentionItem) -> Unit whose invoke forwards to consume, which ignores the item.
 */
package app.flip.content

import app.feed.item.MentionItem

private object ConsumeArgLambda : (MentionItem) -> Unit {
    fun consume(@Suppress("UNUSED_PARAMETER") item: MentionItem) {}

    override fun invoke(item: MentionItem) = consume(item)
}
