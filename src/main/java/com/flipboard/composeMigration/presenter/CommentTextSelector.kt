/*
 * Maps a comment to its text, throwing NullPointerException when the text is null.
 */
package com.flipboard.composeMigration.presenter

import com.flipboard.data.models.Commentary

object CommentTextSelector : Function1<Commentary, Any> {
    override fun invoke(commentary: Commentary): Any =
        commentary.text!!
}
