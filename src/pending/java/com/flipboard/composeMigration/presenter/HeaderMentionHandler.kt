/*
 * Opens a mentioned section, resolving the mention against the section links carried by the
 * header's commentary.
 */
package com.flipboard.composeMigration.presenter

import commentary.CommentaryHeaderViews
import app.feed.item.MentionItem

class HeaderMentionHandler(private val presenter: CommentaryPresenter, private val header: CommentaryHeaderViews) : Function1<MentionItem, Unit> {
    override fun invoke(item: MentionItem) {
        presenter.openMentionedSection(item, header.commentary.sectionLinks)
    }
}
