package flipboard.gui.section.item

/**
 * Closes the menu, then shows the first action's confirmation dialog.
 */
internal class SelectFirstAction(
    val menuExpanded: j0.w0_2<Boolean>,
    val firstVisible: j0.w0_2<Boolean>
) : Function0<Unit> {
    override operator fun invoke() {
        setMenuExpandedPublic(menuExpanded, false)
        setFirstActionVisible(firstVisible, true)
    }
}
