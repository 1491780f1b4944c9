/*
 * Names three comment warning kinds, with OTHER as the remaining case.
 */
package commentary

enum class CommentWarningType {
    UNVERIFIED_USER,
    TOXIC_COMMENT_WARNING,
    OTHER,
}
