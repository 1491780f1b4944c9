/*
 * Clears the current Compose focus, then dismisses the presenter's mentions view model, in that
 * order.
 */
package com.flipboard.composeMigration.presenter

import androidx.compose.ui.focus.FocusManager

class DismissKeyboardAction(
    private val focusManager: FocusManager,
    private val presenter: CommentaryPresenter
) : Function0<Unit> {
    override fun invoke() {
        focusManager.clearFocus()
        presenter.getMentionsViewModel().dismiss()
    }
}
