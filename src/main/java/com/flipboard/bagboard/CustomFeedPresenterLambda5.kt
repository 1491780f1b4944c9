/*
 * Draws a magazine tile for the fixed-source section, matching lambda 2 except for its trace key.
 */
package com.flipboard.bagboard

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import com.flipboard.data.models.ValidImage

internal object CustomFeedPresenterLambda5 : Function7<Modifier, String, ValidImage?, Boolean, (Boolean) -> Unit, Composer, Int, Unit> {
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
            // changed only reaches the trace call; the body runs unconditionally on each
            // invocation.
            traceEventStart(10420695, changed, -1, "com.flipboard.bagboard.ComposableSingletons\$CustomFeedPresenterKt.lambda-5.<anonymous> (CustomFeedPresenter.kt:481)")
        }
        // The optional image goes to MagazineItem as given, including null.
        j0.l_2(composer).emit { MagazineItem(modifier, title, image, selected, onClicked) }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
