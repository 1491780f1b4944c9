/*
 * Composes a floating action button in the fab_background color as animated-visibility content.
 * Clicking the button goes through CommentResultDispatcher, which sends the comment item's
 * attribution, as a header or null, to onResult. Trace start and end wrap the body only while a
 * trace is in progress. No path here calls skipToGroupEnd, so the button is composed every time
 * this content is invoked.
 */
package com.flipboard.composeMigration.presenter

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.FloatingActionButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.colorResource
import com.flipboard.commentary.CommentaryHeader
import commentary.CommentItem
import presenter.ComposableSingletons
import theme.R

class CommentsSheetAnimatedContent(
    private val onResult: (CommentaryHeader?) -> Unit,
    private val commentItem: CommentItem
) : (AnimatedVisibilityScope, Composer, Int) -> Unit {
    override fun invoke(scope: AnimatedVisibilityScope, composer: Composer, flags: Int) {
        if (isTraceInProgress()) {
            traceEventStart(
                1282809604,
                flags,
                -1,
                "com.flipboard.composeMigration.presenter.CommentaryPresenter.CommentsSheetContent.<anonymous>.<anonymous> (CommentaryPresenter.kt:591)"
            )
        }
        val containerColor = colorResource(R.color.fab_background, composer, 0)
        // Arguments are positional: the dispatcher goes first as the click handler, the resolved
        // color fifth, and ComposableSingletons.lambda4Item eighth as the button's content, while
        // the remaining slots are null or zero.
        FloatingActionButton(
            CommentResultDispatcher(onResult, commentItem),
            null,
            null,
            null,
            containerColor,
            0L,
            null,
            ComposableSingletons.lambda4Item,
            composer,
            12582912,
            110
        )
        // Mirrors the start check above, so a trace event is ended only when one was started.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
