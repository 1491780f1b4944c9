/*
 * Selects a comment using a shared boolean reference and then hides the sheet, so selection always
 * runs before the sheet closes.
 */
package com.flipboard.composeMigration.presenter

import kotlin.jvm.internal.Ref

class SelectAndCloseAction(private val commentRef: Ref.BooleanRef, private val presenter: CommentaryPresenter) : Function0<Unit> {
    override fun invoke() {
        // The reference is read at invoke time, so the latest value written to it is used.
        presenter.getCommentaryViewModel().let { it.selectComment(commentRef.element) }
        presenter.getCommentaryViewModel().let { it.setSheetVisible(false) }
    }
}
