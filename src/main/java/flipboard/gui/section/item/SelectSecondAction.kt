/*
 * A no-argument callback that first passes false for the menu state to setMenuExpandedPublic, then
 * passes true for secondVisible to setSecondActionVisible.
 */
package flipboard.gui.section.item

import androidx.compose.runtime.MutableState

internal class SelectSecondAction(
    val menuExpanded: MutableState<Boolean>,
    val secondVisible: MutableState<Boolean>
) : Function0<Unit> {
    override operator fun invoke() {
        setMenuExpandedPublic(menuExpanded, false)
        setSecondActionVisible(secondVisible, true)
    }
}
