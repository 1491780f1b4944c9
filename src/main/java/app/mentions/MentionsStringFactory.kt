/*
 * Keeps drafts in memory only, so they are lost when the process ends.
 */
package app.mentions

import app.feed.item.MentionsString

/** The unfinished comments of this session, each kept under the key of what it comments on. */
object MentionsStringFactory {
    private val drafts = mutableMapOf<String, MentionsString>()

    /**
     * An unknown key gives a fresh, empty MentionsString.
     */
    fun create(source: String): MentionsString = drafts[source] ?: MentionsString()

    fun save(source: String, mentionsString: MentionsString) {
        drafts[source] = mentionsString
    }
}
