/*
 * Reports a flip attribution through an optional callback; with no callback, invoking it does
 * nothing and returns Unit.
 */
package com.flipboard.composeMigration.presenter

import com.flipboard.commentary.CommentaryHeader
import commentary.FlipAttribution

class ReportCommentAction(
    private val onReport: ((CommentaryHeader) -> Unit)?,
    private val attribution: FlipAttribution
) : Function0<Unit> {
    override fun invoke(): Unit =
        onReport?.invoke(CommentaryHeader.FromAttribution(attribution)) ?: Unit
}
