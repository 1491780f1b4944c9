/*
 * Renders one comment row of a lazy list, where the index picks a comment from the fixed list and
 * every row shares the same context text, highlight flag and presenter. Each row builds its
 * replies from the current Compose context. It also wires its selection, author-link and mention
 * callbacks to small action objects bound to that row's comment.
 */
package com.flipboard.composeMigration.presenter

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.flipboard.commentary.CommentaryHeader
import com.flipboard.data.models.Commentary
import commentaryui.CommentaryItem

class CommentItemsContent(
    private val comments: List<Commentary>,
    private val contextText: String,
    private val highlighted: Boolean,
    private val presenter: CommentaryPresenter,
    private val onCommentSelected: (CommentaryHeader) -> Unit
) {
    @Composable
    fun renderCommentItem(items: LazyItemScope, index: Int) {
        // The index must lie within the bounds of comments, or the list access throws; for
        // example, index 3 on a two-item list fails here.
        val commentary = comments[index]
        CommentaryItem(
            comment = commentary,
            contextText = contextText,
            highlighted = highlighted,
            replies = presenter.getCommentaryViewModel()
                .buildReplies(LocalContext.current, false, commentary),
            onSelected = CommentSelectedAction(onCommentSelected, commentary),
            onOpenLinkClicked = OpenCommentAuthorLinkAction(commentary, presenter),
            onMentionClicked = MentionClickHandler(presenter, commentary)
        )
    }
}
