package com.flipboard.composeMigration.presenter

import commentary.FlipAttribution
import feeditem.findAuthorSectionLink

class OpenFirstLinkAction(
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
            val findAuthorSectionLink = findAuthorSectionLink(sectionLinks)
           if (findAuthorSectionLink != null) {
            presenter.openSectionLink(findAuthorSectionLink)
           }
       }
    }
}
