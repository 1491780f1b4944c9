/*
 * Passes a comment item's attribution to a callback as a CommentaryHeader; when there is no
 * attribution, the callback receives null.
 */
package com.flipboard.composeMigration.presenter

import com.flipboard.commentary.CommentaryHeader
import commentary.CommentItem

class CommentResultDispatcher(
    private val onResult: (CommentaryHeader?) -> Unit,
    private val commentItem: CommentItem
) : () -> Unit {
    override fun invoke() {
        onResult(commentItem.getAttribution()?.let { CommentaryHeader.FromAttribution(it) })
    }
}
