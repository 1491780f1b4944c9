/*
 * Picks the largest text size that fits by reacting to each text layout result, and sets the flag
 * state once the size is settled.
 */
package flipboard.gui.section.item

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextLayoutResult

internal class TextLayoutResultLambda(sizeState: MutableState<StatusItemView.TextSize>, overflowState: MutableState<Boolean>) : Function1<TextLayoutResult, Unit> {
	private val sizeState: MutableState<StatusItemView.TextSize>

	private val overflowState: MutableState<Boolean>

	init {
		this.sizeState = sizeState
		this.overflowState = overflowState
	}

	override operator fun invoke(textLayoutResult: TextLayoutResult): Unit {
		// Step the text size down while it overflows, until the smallest size is reached
		if (textLayoutResult.didOverflowHeight) {
			// The smallest size is recognised when sizeDown returns the very same instance (===),
			// and the flag is set instead of shrinking further. Example: overflow at a size whose
			// sizeDown is smaller stores that smaller size and leaves the flag unchanged.
			val sizeDown: StatusItemView.TextSize = StatusItemView.currentSize(sizeState).sizeDown
			if (StatusItemView.currentSize(sizeState) === sizeDown) {
				StatusItemView.setFlag(
					overflowState,
					true)
			} else {
				StatusItemView.setTextSize(sizeState, sizeDown)
			}
		} else {
			// The text fits at the current size, so no further step is taken and the flag is set.
			StatusItemView.setFlag(overflowState, true)
		}
	}
}
