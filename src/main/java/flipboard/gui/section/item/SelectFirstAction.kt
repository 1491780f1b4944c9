/*
 * A no-argument callback that first passes false for the menu state to setMenuExpandedPublic, then
 * passes true for firstVisible to setFirstActionVisible.
 */
package flipboard.gui.section.item

import androidx.compose.runtime.MutableState

internal class SelectFirstAction(
    val menuExpanded: MutableState<Boolean>,
    val firstVisible: MutableState<Boolean>
) : Function0<Unit> {
    override operator fun invoke() {
        setMenuExpandedPublic(menuExpanded, false)
        setFirstActionVisible(firstVisible, true)
    }
}
