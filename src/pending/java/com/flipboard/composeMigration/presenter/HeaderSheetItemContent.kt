/*
 * Draws the context header item for a commentary sheet from the header's commentary and the reply
 * flag, sending mention clicks to the presenter.
 */
package com.flipboard.composeMigration.presenter

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import commentary.CommentaryHeaderViews
import commentaryui.ContextItemHeader

class HeaderSheetItemContent(
    private val header: CommentaryHeaderViews,
    private val allowReply: Boolean,
    private val presenter: CommentaryPresenter
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // A new mention handler bound to this header is created on every recomposition.
        ContextItemHeader(
            commentators = header.commentary,
            allowReply = allowReply,
            onMentionClicked = HeaderMentionHandler(presenter, header)
        )
    }
}
