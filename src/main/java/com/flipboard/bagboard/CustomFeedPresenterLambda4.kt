/*
 * Draws a topic tile for the fixed-source section, identical to lambda 1 apart from its trace key.
 */
package com.flipboard.bagboard

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import com.flipboard.data.models.ValidImage

internal object CustomFeedPresenterLambda4 : Function7<Modifier, String, ValidImage?, Boolean, (Boolean) -> Unit, Composer, Int, Unit> {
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
            // changed is forwarded only here; nothing skips the body, so each call draws again.
            traceEventStart(-1135290706, changed, -1, "com.flipboard.bagboard.ComposableSingletons\$CustomFeedPresenterKt.lambda-4.<anonymous> (CustomFeedPresenter.kt:469)")
        }
        // As in lambda 1, TopicItem gets no image, so the image argument is discarded.
        j0.l_2(composer).emit { TopicItem(modifier, title, selected, onClicked) }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
