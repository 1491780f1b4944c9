/*
 * No-argument click action that opens the magazine section link of a commentary from the status
 * item view.
 */
package flipboard.gui.section.item

import com.flipboard.data.models.Commentary
import com.flipboard.data.models.ValidSectionLink
import app.feed.item.magazineSectionLink

internal class LastSectionLinkAction(commentary: Commentary, statusItemView: StatusItemView) : Function0<Unit> {
	private val commentary: Commentary

	private val statusItemView: StatusItemView

	init {
		this.commentary = commentary
		this.statusItemView = statusItemView
	}

	override fun invoke() {
		val comments: List<ValidSectionLink>? = commentary.sectionLinks
		// Does nothing when the commentary has no section links or magazineSectionLink finds none;
		// otherwise the link goes to StatusItemView.openSectionLink.
		if (comments != null) {
			val it: ValidSectionLink? = comments.magazineSectionLink()
			if (it != null) {
				StatusItemView.openSectionLink(statusItemView, it)
			}
		}
	}
}
