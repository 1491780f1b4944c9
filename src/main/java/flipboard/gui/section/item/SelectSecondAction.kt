package flipboard.gui.section.item

/**
 * Closes the menu, then shows the second action's confirmation dialog.
 */
internal class SelectSecondAction(
    val menuExpanded: j0.w0_2<Boolean>,
    val secondVisible: j0.w0_2<Boolean>
) : Function0<Unit> {
    override operator fun invoke() {
        setMenuExpandedPublic(menuExpanded, false)
        setSecondActionVisible(secondVisible, true)
    }
}
