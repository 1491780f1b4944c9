/*
 * Draws one magazine tile, including its optional image, wrapped in trace events when tracing is
 * active.
 */
package com.flipboard.bagboard

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import com.flipboard.data.models.ValidImage

internal object CustomFeedPresenterLambda2 : Function7<Modifier, String, ValidImage?, Boolean, (Boolean) -> Unit, Composer, Int, Unit> {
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
            // changed is used only for the trace; there is no skip check, so the tile is drawn on
            // each call.
            traceEventStart(1954200158, changed, -1, "com.flipboard.bagboard.ComposableSingletons\$CustomFeedPresenterKt.lambda-2.<anonymous> (CustomFeedPresenter.kt:387)")
        }
        // A null image is handed to MagazineItem unchanged, so any fallback is up to MagazineItem.
        j0.l_2(composer).emit { MagazineItem(modifier, title, image, selected, onClicked) }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
