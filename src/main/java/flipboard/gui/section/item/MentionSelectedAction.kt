/*
 * Callback for a selected mention that forwards it, together with the commentary and view captured
 * at construction, to StatusItemView.onMentionSelected.
 */
package flipboard.gui.section.item

import com.flipboard.data.models.Commentary
import app.feed.item.MentionItem

internal class MentionSelectedAction(statusItemView: StatusItemView, commentary: Commentary) : Function1<MentionItem, Unit> {
	private val statusItemView: StatusItemView

	private val commentary: Commentary

	init {
		this.statusItemView = statusItemView
		this.commentary = commentary
	}

	override operator fun invoke(selectedMention: MentionItem): Unit {
		StatusItemView.onMentionSelected(statusItemView, commentary, selectedMention)
	}
}
