/*
 * When invoked, passes false to the commentary view model's setCommentsCollapsed.
 */
package com.flipboard.composeMigration.presenter

class CollapseCommentsAction(private val presenter: CommentaryPresenter) : Function0<Unit> {
    override fun invoke(): Unit =
        presenter.getCommentaryViewModel().setCommentsCollapsed(false)
}
