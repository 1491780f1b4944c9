/*
 * Draws the sticky status header of the commentary list by passing the header's commentary to
 * ContextStatusHeader as its strings.
 */
package com.flipboard.composeMigration.presenter

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import commentary.CommentaryHeaderViews
import commentaryui.ContextStatusHeader

class StickyHeaderContent(private val header: CommentaryHeaderViews) {
    @Composable
    operator fun invoke(stickyHeader: LazyItemScope) {
        ContextStatusHeader(
            strings = header.commentary
        )
    }
}
