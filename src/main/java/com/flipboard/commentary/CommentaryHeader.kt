/*
 * Gives commentary headers one shape whether built from a Commentary or from a flip attribution:
 * each subclass maps its source to a name, an optional author mention and optional text.
 */
package com.flipboard.commentary

import app.feed.item.MentionItem
import app.feed.item.authorSectionLink
import app.feed.item.mentionItemFor
import com.flipboard.data.models.Commentary
import commentary.FlipAttribution

sealed class CommentaryHeader private constructor(
    val name: String?,
    val authorMention: MentionItem?,
    val text: String?
) {
    class FromCommentary(
        val commentary: Commentary?,
        name: String?,
    ) : CommentaryHeader(name, commentary?.let { mentionItemFor(it) }, commentary?.text)

    class FromAttribution(
        private val attribution: FlipAttribution
    ) : CommentaryHeader(
        attribution.authorDisplayName,
        attribution.sectionLinks?.let { links -> links.authorSectionLink()?.let { mentionItemFor(it) } },
        attribution.caption
    )
}
