/*
 * Shares a commentary by passing its id, text and author to CommentaryActions.share.
 */
package flipboard.gui.section.item

import com.flipboard.data.models.Commentary
import flipboard.util.CommentaryActions

internal object CommentaryShareAction : Function1<Commentary, Unit> {
	override operator fun invoke(it: Commentary): Unit {
		CommentaryActions.share(it.id, it.text, it.author)
	}
}
