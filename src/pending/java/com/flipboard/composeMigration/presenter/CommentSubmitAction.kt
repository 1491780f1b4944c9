/*
 * Submits the current comment through the commentary view model, using the mentions view model's
 * current suggestions as the mention usernames.
 */
package com.flipboard.composeMigration.presenter

import androidx.compose.runtime.MutableState
import app.feed.item.MentionsString

internal class CommentSubmitAction(
    private val presenter: CommentaryPresenter,
    private val screenState: MutableState<CommentaryPresenter.ContentSection>
) : () -> Unit {
    override fun invoke() {
        val commentaryViewModel = presenter.commentaryViewModel
        val activity = presenter.activity
        // Requires suggestions to hold a MentionsString at submit time, since otherwise the cast
        // fails.
        val mentionsSuggestions = presenter.mentionsViewModel.suggestions.value as MentionsString
        // Address approval is always passed as false, and a CommentListRefreshAction over the same
        // presenter and screen state is handed over as onSubmitCompleted.
        commentaryViewModel.submitComment(
            activity = activity,
            mentionUsernames = mentionsSuggestions,
            isAddressApproved = false,
            onSubmitCompleted = CommentListRefreshAction(presenter, screenState)
        )
    }
}
