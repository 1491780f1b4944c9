/*
 * Closes the commentary panel through the presenter's commentary view model when invoked.
 */
package com.flipboard.composeMigration.presenter

class ClosePanelAction(private val presenter: CommentaryPresenter) : Function0<Unit> {
    override fun invoke() {
        presenter.getCommentaryViewModel().closePanel()
    }
}
