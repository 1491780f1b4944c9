package com.flipboard.composeMigration.presenter

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body launched from NewCommentSheet that hands the call on to the focus object.
 */
internal class NewCommentSheetSubmitCoroutine(
    private val focus: FocusRequester
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is unused; the whole effect is the single call on focus.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        focus.requestFocus()
    }
}
