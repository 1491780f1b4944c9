/*
 * Switches the screen to the new-comment section, first selecting the given header as the reply
 * target when one is passed.
 */
package com.flipboard.composeMigration.presenter

import androidx.compose.runtime.MutableState
import com.flipboard.commentary.CommentaryHeader

internal class CommentPostedHandler(
    private val presenter: CommentaryPresenter,
    private val screenState: MutableState<CommentaryPresenter.ContentSection>
) : (CommentaryHeader?) -> Unit {
    override fun invoke(commentHeader: CommentaryHeader?) {
        // With a null header only the section changes, and the reply target stays as it was.
        commentHeader?.let { presenter.selectReply(it) }
        screenState.value = CommentaryPresenter.ContentSection.NewComment
    }
}
