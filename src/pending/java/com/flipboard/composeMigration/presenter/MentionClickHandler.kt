/*
 * Opens a mentioned section from a comment body, looking the mention up in that comment's own
 * section links.
 */
package com.flipboard.composeMigration.presenter

import com.flipboard.data.models.Commentary
import app.feed.item.MentionItem

class MentionClickHandler(private val presenter: CommentaryPresenter, private val commentary: Commentary) : Function1<MentionItem, Unit> {
    override fun invoke(item: MentionItem) {
        presenter.openMentionedSection(item, commentary.sectionLinks)
    }
}
