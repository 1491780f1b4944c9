/*
 * Submits the current mention selection for the toxic comment check after first clearing the
 * shared check flag.
 */
package com.flipboard.composeMigration.presenter

import androidx.compose.ui.focus.FocusManager
import app.feed.item.MentionsString
import kotlin.jvm.internal.Ref

class ToxicCommentCheckAction(
    private val checkRef: Ref.BooleanRef,
    private val presenter: CommentaryPresenter,
    private val focusManager: FocusManager
) : Function0<Unit> {
    override fun invoke() {
        // The flag is reset before submitting, so it is already false even if the submission
        // throws.
        checkRef.element = false
        // The mentions state must hold a MentionsString or the cast throws; keyboard dismissal is
        // passed along as the callback.
        presenter.getCommentaryViewModel().submitMentionSelection(
            presenter.getActivity(),
            presenter.getMentionsViewModel().mentionsState.value as MentionsString,
            true,
            DismissKeyboardAction(focusManager, presenter)
        )
    }
}
