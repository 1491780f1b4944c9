package flipboard.gui.section.item

/**
 * Closes the menu, then shows the third action's confirmation dialog.
 */
internal class SelectThirdAction(
    val menuExpanded: j0.w0_2<Boolean>,
    val thirdVisible: j0.w0_2<Boolean>
) : Function0<Unit> {
    override operator fun invoke() {
        setMenuExpandedPublic(menuExpanded, false)
        setThirdActionVisible(thirdVisible, true)
    }
}
