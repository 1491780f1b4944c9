/*
 * Draws the action label text at 14sp with a 20sp line height, skipping when the composer reports
 * nothing changed.
 */
package com.flipboard.bagboard

import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import resources.StringIds

internal object CustomFeedViewsLambda1 : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // changed = 2 (2 and 11 = 2) with composer.skipping true skips the body; changed = 0 or 3
        // (3 and 11 = 3) draws it.
        if (changed and 11 != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-1335867124, changed, -1, "com.flipboard.bagboard.ComposableSingletons\$CustomFeedViewsKt.lambda-1.<anonymous> (CustomFeedViews.kt:374)")
            }
            // stringResource looks up StringIds.actionLabel in the current configuration, so the
            // text follows the app's localized resources.
            j0.l_2(composer).emit { Text(stringResource(StringIds.actionLabel), style = TextStyle(fontSize = 14.sp, lineHeight = 20.sp)) }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
