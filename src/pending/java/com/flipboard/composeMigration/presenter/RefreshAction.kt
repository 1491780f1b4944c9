/*
 * Asks the commentary view model to refresh when invoked.
 */
package com.flipboard.composeMigration.presenter

class RefreshAction(private val presenter: CommentaryPresenter) : Function0<Unit> {
    override fun invoke(): Unit =
        presenter.getCommentaryViewModel().refresh()
}
