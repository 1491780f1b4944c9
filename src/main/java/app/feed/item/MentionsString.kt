/*
 * Pairs a text with the users mentioned in it, and finds each mention lazily by searching for its
 * address in list order. The found ranges feed both the MentionLink list and the annotated string
 * that withMentionStyles colours.
 */
package app.feed.item

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import com.flipboard.data.models.Commentary
import com.flipboard.data.models.MentionLink

/**
 * A text with the users mentioned in it. Each mention is its address (e.g. "@name") in the text;
 * isMentioning is set while a mention is being typed.
 */
class MentionsString(
    val text: String = "",
    val items: List<MentionItem> = emptyList(),
    val isMentioning: Boolean = false,
) {
    /** Where each mention stands in the text: its first occurrence at or after the previous one. */
    private val ranges: List<Pair<MentionItem, IntRange>> by lazy {
        // from moves past each match, so a repeated address maps to successive occurrences. In "@a
        // hi @a", two "@a" items get 0 until 2 and 6 until 8.
        var from = 0
        items.mapNotNull { item ->
            val address = item.address ?: return@mapNotNull null
            val start = text.indexOf(address, from).takeIf { it >= 0 } ?: return@mapNotNull null
            from = start + address.length
            item to (start until from)
        }
    }

    /**
     * Length is last + 1 - first: the range 6 until 8 gives start 6 and length 2.
     */
    val mentionLinks: List<MentionLink>
        get() = ranges.map { (item, range) -> item.toMentionLink(range.first, range.last + 1 - range.first) }

    /** The text with a "mention" annotation (the item's id) over each mention. */
    fun toAnnotatedString(): AnnotatedString = buildAnnotatedString {
        append(text)
        ranges.forEach { (item, range) -> addStringAnnotation(MENTION_TAG, item.id, range.first, range.last + 1) }
    }

    companion object {
        const val MENTION_TAG = "mention"

        fun create(text: String, mentions: List<MentionItem>?): MentionsString = MentionsString(text, mentions.orEmpty())

        /** A comment's text with the users its section links point at. */
        fun from(commentary: Commentary): MentionsString = MentionsString(
            commentary.text ?: "",
            commentary.sectionLinks.orEmpty().filter { it.username != null }.map { mentionItemFor(it) },
        )
    }
}
