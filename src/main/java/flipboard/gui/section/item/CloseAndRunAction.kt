/*
 * A no-argument callback that first passes false for the menu state to setMenuExpandedPublic, and
 * only then runs the wrapped onClick.
 */
package flipboard.gui.section.item

import androidx.compose.runtime.MutableState

internal class CloseAndRunAction(
    val onClick: Function0<Unit>,
    val menuExpanded: MutableState<Boolean>
) : Function0<Unit> {
    override operator fun invoke() {
        setMenuExpandedPublic(menuExpanded, false)
        onClick.invoke()
    }
}
