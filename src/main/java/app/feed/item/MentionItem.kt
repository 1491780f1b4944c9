/*
 * Builds mention targets from section links or comment authors, and turns them into MentionLink
 * records.
 */
package app.feed.item

import com.flipboard.data.models.Commentary
import com.flipboard.data.models.MentionLink
import com.flipboard.data.models.ValidSectionLink

/**
 * A user one can mention: profile is the remote id of the user's profile section, address the
 * handle shown (e.g. "@name"), matchStart where a search query matched it.
 */
data class MentionItem(
    val pseudonymId: String,
    val profileImageUrl: String,
    val profile: String,
    val address: String?,
    val verified: Boolean? = null,
    val matchStart: Int? = null,
) {
    val id: String get() = pseudonymId
    val remoteId: String get() = profile

    fun toMentionLink(start: Int, length: Int): MentionLink =
        MentionLink(userid = pseudonymId, username = address?.removePrefix("@"), remoteid = profile, start = start, length = length)
}

/**
 * No userID falls back to remoteId, and no image to an empty URL. No username makes the plain
 * title the address, without an @.
 */
fun mentionItemFor(link: ValidSectionLink): MentionItem =
    MentionItem(link.userID ?: link.remoteId, link.image?.url ?: "", link.remoteId, link.username?.let { "@$it" } ?: link.title)

/**
 * Without an author section link, the profile is empty and a missing author id becomes an empty
 * id.
 */
fun mentionItemFor(commentary: Commentary): MentionItem =
    commentary.sectionLinks?.authorSectionLink()?.let { mentionItemFor(it) }
        ?: MentionItem(commentary.authorId ?: "", commentary.authorImage?.url ?: "", "", commentary.authorUsername?.let { "@$it" })
