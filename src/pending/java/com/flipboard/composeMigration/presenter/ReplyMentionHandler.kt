/*
 * Opens a mentioned section from a reply, using the section links of the reply's flip attribution.
 */
package com.flipboard.composeMigration.presenter

import commentary.FlipAttribution
import app.feed.item.MentionItem

class ReplyMentionHandler(private val presenter: CommentaryPresenter, private val attribution: FlipAttribution) : Function1<MentionItem, Unit> {
    override fun invoke(item: MentionItem) {
        presenter.openMentionedSection(item, attribution.sectionLinks)
    }
}
