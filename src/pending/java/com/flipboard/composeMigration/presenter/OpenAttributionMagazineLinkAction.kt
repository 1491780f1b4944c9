/*
 * Has the same shape as the attribution author action but looks up magazineSectionLink. The
 * presenter receives a link only when the link list exists and a match is found.
 */
package com.flipboard.composeMigration.presenter

import commentary.FlipAttribution
import app.feed.item.magazineSectionLink

class OpenAttributionMagazineLinkAction(
    private val attribution: FlipAttribution,
    private val presenter: CommentaryPresenter
) : Function0<Unit> {
    /**
     * Opens the magazine section link rather than the author link; does nothing when links are
     * null or none matches.
     */
    override fun invoke() {
        val sectionLinks = attribution.sectionLinks
       if (sectionLinks != null) {
            val magazineLink = sectionLinks.magazineSectionLink()
           if (magazineLink != null) {
            presenter.openSectionLink(magazineLink)
           }
       }
    }
}
