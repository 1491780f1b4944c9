/*
 * Wraps the author-link lookup as a no-argument function, so it can be passed wherever a () ->
 * Unit handler is expected. The attribution and presenter are fixed at construction.
 */
package com.flipboard.composeMigration.presenter

import commentary.FlipAttribution
import app.feed.item.authorSectionLink

class OpenAttributionAuthorLinkAction(
    private val attribution: FlipAttribution,
    private val presenter: CommentaryPresenter
) : Function0<Unit> {
    /**
     * Opens the attribution's author section link; does nothing when links are null or none
     * matches.
     */
    override fun invoke() {
        val sectionLinks = attribution.sectionLinks
       if (sectionLinks != null) {
            val authorLink = sectionLinks.authorSectionLink()
           if (authorLink != null) {
            presenter.openSectionLink(authorLink)
           }
       }
    }
}
