package com.flipboard.composeMigration.presenter

import androidx.compose.runtime.MutableState

internal class CommentListNavigator(
    private val presenter: CommentaryPresenter,
    private val screenState: MutableState<CommentaryPresenter.ContentSection>
) : () -> Unit {
    override fun invoke() {
        // Switches to the list, reloads comments and clears the reply target, so the next new
        // comment starts without one.
        screenState.value = CommentaryPresenter.ContentSection.CommentList
        presenter.mentionsViewModel.loadComments()
        presenter.clearReplyTarget()
    }
}
