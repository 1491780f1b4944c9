package flipboard.gui.section.item

/**
 * The menu is set to closed before onClick runs, so onClick sees it already collapsed.
 */
internal class CloseAndRunAction(
    val onClick: Function0<Unit>,
    val menuExpanded: j0.w0_2<Boolean>
) : Function0<Unit> {
    override operator fun invoke() {
        setMenuExpandedPublic(menuExpanded, false)
        onClick.invoke()
    }
}
