/*
 * Draws a profile tile for the fixed-source section, matching lambda 3 except for its trace key.
 */
package com.flipboard.bagboard

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import com.flipboard.data.models.ValidImage

internal object CustomFeedPresenterLambda6 : Function7<Modifier, String, ValidImage?, Boolean, (Boolean) -> Unit, Composer, Int, Unit> {
    override fun invoke(
        modifier: Modifier,
        text: String,
        image: ValidImage?,
        selected: Boolean,
        onClicked: (Boolean) -> Unit,
        composer: Composer,
        changed: Int
    ) {
        if (isTraceInProgress()) {
            // changed is only traced here; with no skip check, the tile is drawn on every call.
            traceEventStart(913636534, changed, -1, "com.flipboard.bagboard.ComposableSingletons\$CustomFeedPresenterKt.lambda-6.<anonymous> (CustomFeedPresenter.kt:493)")
        }
        // All five item arguments, including a possibly null image, pass to ProfileItem unchanged.
        j0.l_2(composer).emit { ProfileItem(modifier, text, image, selected, onClicked) }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
