/*
 * Models commentary as loading, idle, or failed with a warning type as the reason.
 */
package com.flipboard.commentary

import commentary.CommentWarningType

sealed class CommentaryState {
    object Loading: CommentaryState()
    class Failed(
        val failureReason: CommentWarningType
    ): CommentaryState()
    object Idle: CommentaryState()
}
