/*
 * Hides the commentary menu by setting its visibility to false when invoked.
 */
package com.flipboard.composeMigration.presenter

class DismissMenuAction(private val presenter: CommentaryPresenter) : Function0<Unit> {
    override fun invoke(): Unit =
        presenter.getCommentaryViewModel().setMenuVisible(false)
}
