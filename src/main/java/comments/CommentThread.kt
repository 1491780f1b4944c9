/*
 * Holds an item's comments in display order and puts raw comments into that order, and keeps an
 * in-memory record of the latest post time per section.
 */
package comments

import com.flipboard.data.models.Commentary

/** The comments of one item, in display order (each reply after its parent). */
data class CommentThread(
    val subject: String?,
    val comments: List<Commentary>,
    val sortedIds: List<String>,
    val hasMoreComments: Boolean = false,
)

object CommentUtils {
    fun emptyThread() = CommentThread(null, emptyList(), emptyList())

    /** Root comments in the order given, each followed by its replies; replies whose parent is absent come last. */
    fun sortComments(comments: List<Commentary>): List<Commentary> {
        val replies = comments.filter { it.isReply }.groupBy { it.parentCommentId }
        val roots = comments.filter { !it.isReply }
        val sorted = roots.flatMap { listOf(it) + replies[it.id].orEmpty() }
        // Whatever the roots did not claim is appended in input order, including a reply to a
        // reply, since its parent is not a root: [A, x(parent Z), r(parent A)] gives [A, r, x].
        return sorted + (comments - sorted.toSet())
    }

    fun commentIds(comments: List<Commentary>): List<String> = comments.mapNotNull { it.id }
}

/** Remembers when a comment was last posted in each section. */
object CommentPostedTracker {
    val lastPostedMillis = mutableMapOf<String, Long>()

    fun onCommentPosted(sectionId: String) {
        lastPostedMillis[sectionId] = System.currentTimeMillis()
    }
}
