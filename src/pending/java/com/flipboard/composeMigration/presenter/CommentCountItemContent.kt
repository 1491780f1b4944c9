/*
 * Draws the comment count fixed at construction as lazy list item content, and lets the composer
 * skip the work when the flags and its skipping state allow it.
 */
package com.flipboard.composeMigration.presenter

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import commentary.CommentCount

class CommentCountItemContent(
    private val count: Int
) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(
        scope: LazyItemScope,
        composer: Composer,
        flags: Int
    ) {
        // The body runs unless flags masked with 81 equals 16 while the composer is skipping; for
        // example, flags 16 with skipping true jumps to the group end, and flags 17 always runs.
        if ((flags and 81) != 16 || !composer.skipping) {
            // Trace start and end are both guarded by isTraceInProgress, so they stay paired
            // around CommentCount.
            if (isTraceInProgress()) {
                traceEventStart(1189907389, flags, -1, "com.flipboard.composeMigration.presenter.CommentaryPresenter.commentCountItem.<anonymous> (CommentaryPresenter.kt:517)")
            }
            CommentCount(count, composer, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else composer.skipToGroupEnd()
    }
}
