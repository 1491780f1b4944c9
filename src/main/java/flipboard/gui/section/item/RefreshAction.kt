/*
 * No-argument callback that asks StatusItemView to refresh the view it was built with.
 */
package flipboard.gui.section.item

internal class RefreshAction(statusItemView: StatusItemView) : Function0<Unit> {
	private val statusItemView: StatusItemView

	init {
		this.statusItemView = statusItemView
	}

	override fun invoke() {
		StatusItemView.refresh(statusItemView)
	}
}
