/*
 * Hides the commentary dialog by setting its visibility to false.
 */
package com.flipboard.composeMigration.presenter

class HideDialogAction(private val presenter: CommentaryPresenter) : Function0<Unit> {
    override fun invoke(): Unit =
        presenter.getCommentaryViewModel().setDialogVisible(false)
}
