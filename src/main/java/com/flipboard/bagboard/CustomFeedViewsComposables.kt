/*
 * Keeps one shared composable-lambda instance each for two fixed pieces of UI, a text label and an
 * edit icon, cast to plain two-argument composer functions.
 */
package com.flipboard.bagboard

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

object CustomFeedViewsComposables {
    val lambda1: Function2<Composer, Int, Unit> = composableLambdaInstance(-1335867124, false,
        CustomFeedViewsLambda1
    ) as Function2<Composer, Int, Unit>

    val lambda2: Function2<Composer, Int, Unit> = composableLambdaInstance(-213587925, false,
        CustomFeedViewsLambda2
    ) as Function2<Composer, Int, Unit>

}
