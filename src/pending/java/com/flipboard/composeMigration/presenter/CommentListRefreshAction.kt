package com.flipboard.composeMigration.presenter

import androidx.compose.runtime.MutableState

internal class CommentListRefreshAction(
    private val presenter: CommentaryPresenter,
    private val screenState: MutableState<CommentaryPresenter.ContentSection>
) : () -> Unit {
    override fun invoke() {
        // Comments are reloaded before the section switches; unlike CommentListNavigator, the
        // reply target is left unchanged.
        presenter.mentionsViewModel.loadComments()
        screenState.value = CommentaryPresenter.ContentSection.CommentList
    }
}
