package flipboard.gui.section.item

import j0.w0_2
import u1.f0_2

internal class TextLayoutResultLambda(sizeState: w0_2<StatusItemView.TextSize>, overflowState: w0_2<Boolean>) : Function1<f0_2, Unit> {
	private val sizeState: w0_2<StatusItemView.TextSize>

	private val overflowState: w0_2<Boolean>

	init {
		this.sizeState = sizeState
		this.overflowState = overflowState
	}

	override operator fun invoke(textLayoutResult: f0_2): Unit {
		// Step the text size down while it overflows, until the smallest size is reached
		if (textLayoutResult.e()) {
			val sizeDown: StatusItemView.TextSize = StatusItemView.currentSize(sizeState).sizeDown
			// This is an identity check. The smallest size must return itself as sizeDown, or this
			// branch never sets the flag.
			if (StatusItemView.currentSize(sizeState) === sizeDown) {
				StatusItemView.setFlag(
					overflowState,
					true)
			} else {
				StatusItemView.setTextSize(sizeState, sizeDown)
			}
		} else {
			// Text that fits also sets the flag, so both end states mark it true.
			StatusItemView.setFlag(overflowState, true)
		}
	}
}
