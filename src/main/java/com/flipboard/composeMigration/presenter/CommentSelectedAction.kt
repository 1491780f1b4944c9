/*
 * Binds one comment to a selection callback; invoking it passes that callback a header built from
 * the comment and its author name.
 */
package com.flipboard.composeMigration.presenter

import com.flipboard.commentary.CommentaryHeader
import com.flipboard.data.models.Commentary

class CommentSelectedAction(
    private val onSelected: (CommentaryHeader) -> Unit,
    private val commentary: Commentary
) : Function0<Unit> {
    override fun invoke(): Unit =
        onSelected(CommentaryHeader.FromCommentary(commentary, commentary.authorName))
}
