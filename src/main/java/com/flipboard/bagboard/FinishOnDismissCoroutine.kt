/*
 * An effect body that checks the landing state's feedFinished flag when it runs and finishes the
 * presenter's activity only if the flag is set; otherwise it does nothing.
 */
package com.flipboard.bagboard

import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope

internal class FinishOnDismissCoroutine(
    private val presenter: CustomFeedPresenter,
    private val state: State<LandingPageUiState>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (state.value.feedFinished) {
            presenter.activity.finish()
        }
    }
}
