package flipboard.gui.section.item

import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import j0.w0_2

/**
 * Reads visibleState at each call, so later changes to the state take effect.
 */
internal class DrawWithContentLambda(visibleState: w0_2<Boolean>) : Function1<ContentDrawScope, Unit> {
	private val visibleState: w0_2<Boolean>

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
