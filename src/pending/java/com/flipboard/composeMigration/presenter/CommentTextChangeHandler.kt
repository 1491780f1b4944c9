package com.flipboard.composeMigration.presenter

import a2.m0_2

internal class CommentTextChangeHandler(
    private val presenter: CommentaryPresenter
) : (m0_2) -> Unit {
    override fun invoke(value: m0_2) {
        // The commentary view model receives value.h(), while mentions receives the whole value.
        presenter.commentaryViewModel.setCommentText(value.h())
        presenter.mentionsViewModel.onTextChanged(value)
    }
}
