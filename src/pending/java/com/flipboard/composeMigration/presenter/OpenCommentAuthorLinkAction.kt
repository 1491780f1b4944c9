/*
 * Provides the tap on a comment's author as a () -> Unit. It reads the links from the Commentary
 * model rather than a flip attribution, then hands any author link found to openSectionLink.
 */
package com.flipboard.composeMigration.presenter

import com.flipboard.data.models.Commentary
import app.feed.item.authorSectionLink

class OpenCommentAuthorLinkAction(
    private val commentary: Commentary,
    private val presenter: CommentaryPresenter
) : Function0<Unit> {
    /**
     * Opens the author's section link; does nothing when the comment has no links or none matches.
     */
    override fun invoke() {
        val sectionLinks = commentary.sectionLinks
       if (sectionLinks != null) {
            val authorLink = sectionLinks.authorSectionLink()
           if (authorLink != null) {
            presenter.openSectionLink(authorLink)
           }
       }
    }
}
