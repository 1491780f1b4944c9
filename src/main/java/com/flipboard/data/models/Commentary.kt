/*
 * A display-ready commentary entry, with derived accessors over its author and reply fields.
 */
package com.flipboard.data.models

/** One comment, like, flip or contributor entry, ready for display. */
data class Commentary(
    val id: String? = null,
    val type: String? = null,
    val text: String? = null,
    val authorId: String? = null,
    val authorUsername: String? = null,
    val authorDisplayName: String? = null,
    val authorImage: ValidImage? = null,
    val description: String? = null,
    val timestamp: Long? = null,
    val isHidden: Boolean? = null,
    var parentCommentId: String? = null,
    val sectionLinks: List<ValidSectionLink>? = null,
) {
    /**
     * Any entry with a parent id is a reply; parentCommentId stays mutable.
     */
    val isReply: Boolean get() = parentCommentId != null
    /**
     * authorName gives the display name, while author gives the username.
     */
    val authorName: String? get() = authorDisplayName
    val authorAvatarUrl: String? get() = authorImage?.url
    val author: String? get() = authorUsername
}
