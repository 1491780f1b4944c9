/*
 * An effect body that asks the view model to fetch recommended sources; the scope argument is not
 * used.
 */
package com.flipboard.bagboard

import kotlinx.coroutines.CoroutineScope

internal class LoadFeedCoroutine(private val presenter: CustomFeedPresenter) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        presenter.viewModel.fetchRecommendedSources()
    }
}
