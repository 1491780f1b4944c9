/*
 * Draws one topic tile for a source grid, wrapped in trace start and end events when tracing is
 * active.
 */
package com.flipboard.bagboard

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import com.flipboard.data.models.ValidImage

internal object CustomFeedPresenterLambda1 : Function7<Modifier, String, ValidImage?, Boolean, (Boolean) -> Unit, Composer, Int, Unit> {
    override fun invoke(
        modifier: Modifier,
        title: String,
        image: ValidImage?,
        selected: Boolean,
        onClicked: (Boolean) -> Unit,
        composer: Composer,
        changed: Int
    ) {
        if (isTraceInProgress()) {
            // changed reaches only the trace; with no skip check the body runs on every call.
            traceEventStart(364792053, changed, -1, "com.flipboard.bagboard.ComposableSingletons\$CustomFeedPresenterKt.lambda-1.<anonymous> (CustomFeedPresenter.kt:377)")
        }
        // TopicItem takes no image, so the image argument is dropped; selected and onClicked pass
        // straight through.
        j0.l_2(composer).emit { TopicItem(modifier, title, selected, onClicked) }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
