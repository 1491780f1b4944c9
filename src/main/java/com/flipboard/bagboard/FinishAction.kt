/*
 * A callback that ends the presenter's activity immediately when invoked.
 */
package com.flipboard.bagboard

internal class FinishAction(private val presenter: CustomFeedPresenter) : () -> Unit {
    override fun invoke() {
        presenter.activity.finish()
    }
}
