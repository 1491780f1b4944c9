package flipboard.gui.section.item

import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.runtime.MutableState

/**
 * Reads visibleState at each call, so later changes to the state take effect.
 */
internal class DrawWithContentLambda(visibleState: MutableState<Boolean>) : Function1<ContentDrawScope, Unit> {
	private val visibleState: MutableState<Boolean>

	init {
		this.visibleState = visibleState
	}

	override operator fun invoke(drawWithContent: ContentDrawScope): Unit {
		// Content is only drawn once the text size has been settled
		if (StatusItemView.isContentShown(visibleState)) {
			drawWithContent.drawContent()
		}
	}
}
