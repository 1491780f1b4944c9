/*
 * Draws the outlined Edit icon tinted with ColorIds.iconTint, skipping when the composer reports
 * nothing changed.
 */
package com.flipboard.bagboard

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import resources.ColorIds
import resources.StringIds

internal object CustomFeedViewsLambda2 : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Same skip rule as the label lambda: changed = 2 with composer.skipping true skips, any
        // other masked value draws.
        if (changed and 11 != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-213587925, changed, -1, "com.flipboard.bagboard.ComposableSingletons\$CustomFeedViewsKt.lambda-2.<anonymous> (CustomFeedViews.kt:367)")
            }
            // The content description reuses StringIds.actionLabel, the string the label lambda
            // shows, so accessibility services announce the icon with the same words; the tint
            // comes from a color resource rather than the theme.
            j0.l_2(composer).emit { Icon(Icons.Outlined.Edit, stringResource(StringIds.actionLabel), tint = colorResource(ColorIds.iconTint)) }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
