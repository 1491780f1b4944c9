package com.flipboard.composeMigration.presenter

import androidx.compose.ui.text.input.TextFieldValue

internal class CommentTextChangeHandler(
    private val presenter: CommentaryPresenter
) : (TextFieldValue) -> Unit {
    override fun invoke(value: TextFieldValue) {
        // The commentary view model receives value.text, while mentions receives the whole value.
        presenter.commentaryViewModel.setCommentText(value.text)
        presenter.mentionsViewModel.onTextChanged(value)
    }
}
