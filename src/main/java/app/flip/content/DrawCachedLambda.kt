/*
 * Returns a cache-draw result whose per-draw block is DrawContentEffectLambda, which masks content
 * with the fade brush.
 */
package app.flip.content

import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult

private object DrawCachedLambda : Function1<CacheDrawScope, DrawResult> {
    override operator fun invoke(scope: CacheDrawScope): DrawResult = scope.onDrawWithContent(DrawContentEffectLambda)
}
