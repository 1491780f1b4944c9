/*
 * Fills a flow row with eleven fixed-size shimmering placeholder boxes, skipping the whole body
 * when the composer allows it.
 */
package com.flipboard.bagboard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@OptIn(ExperimentalLayoutApi::class)
internal object CustomFeedPresenterLambda7 : Function3<FlowRowScope, Composer, Int, Unit> {
    override fun invoke(flowRow: FlowRowScope, composer: Composer, changed: Int) {
        // With changed = 16 (16 and 81 = 16) and composer.skipping true, the body is skipped;
        // changed = 0 gives 0, which differs from 16, so the tiles are drawn.
        if (changed and 81 != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-871136471, changed, -1, "com.flipboard.bagboard.ComposableSingletons\$CustomFeedPresenterKt.lambda-7.<anonymous> (CustomFeedPresenter.kt:554)")
            }
            // Eleven shimmering placeholder tiles
            for (propertyBoolean in 0..10) {
                // The range 0..10 is inclusive, giving eleven tiles; each is 96dp square with 4dp
                // padding on every side, so it takes 104dp in the row.
                j0.l_2(composer).emit { Box(Modifier.padding(4.dp).size(96.dp).background(shimmerBrush(false, 500f))) }
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Skipping to the group end keeps the tiles already drawn.
            composer.skipToGroupEnd()
        }
    }
}
