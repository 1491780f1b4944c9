/*
 * Asks the commentary view model to reload its comments when invoked.
 */
package com.flipboard.composeMigration.presenter

class ReloadCommentsAction(private val presenter: CommentaryPresenter) : Function0<Unit> {
    override fun invoke(): Unit =
        presenter.getCommentaryViewModel().reloadComments()
}
