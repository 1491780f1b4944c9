/*
 * Shows the toxic comment warning, formatting the string resource with the value that the view
 * model's toxicWarning function returns during composition.
 */
package com.flipboard.composeMigration.presenter

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import designsystem.Text
import resources.R

class ToxicCommentDialogContent(private val presenter: CommentaryPresenter) {
    @Composable
    operator fun invoke() {
        Text(
            stringResource(
                id = R.string.toxic_comment_warning,
                presenter.getCommentaryViewModel().toxicWarning.invoke()
            )
        )
    }
}
