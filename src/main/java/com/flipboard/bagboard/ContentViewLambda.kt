/*
 * Composes the custom feed's outer content by animating between pages keyed on the current
 * BagScreen. Each page is delegated to ContentAnimationBuilder with the shared presenter, title,
 * description and sources. The screen holder is read during composition, so writing a new
 * BagScreen into it recomposes this content and starts the page transition.
 */
package com.flipboard.bagboard

import androidx.compose.animation.AnimatedContent
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class ContentViewLambda(
    private val screen: MutableState<BagScreen>,
    private val presenter: CustomFeedPresenter,
    private val title: MutableState<String>,
    private val description: MutableState<String>,
    private val sources: State<List<FeedSource>>,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        renderContent(composer, changed)
    }

    internal fun renderContent(composer: Composer, changed: Int) {
        // Skip recomposition only when no input changed and the composer allows skipping
        if (changed and 11 != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -190635792,
                    changed,
                    -1,
                    "com.flipboard.bagboard.CustomFeedPresenter.ContentView.<anonymous> (CustomFeedPresenter.kt:82)"
                )
            }

            j0.l_2(composer).emit {
                // The page content is wrapped as a tracked composable lambda around a new
                // ContentAnimationBuilder on each run of this body.
                val content = composableLambda(
                    composer,
                    21316131,
                    true,
                    ContentAnimationBuilder(
                        presenter,
                        title,
                        description,
                        sources
                    )
                )
                // The label names this transition for tooling. Each target screen is passed to the
                // builder with a zero changed mask.
                AnimatedContent(screen.value, label = "customfeedPageAnimator") { content(this, it, currentComposer, 0) }
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Skipping leaves the previously composed content in place.
            composer.skipToGroupEnd()
        }
    }
}
