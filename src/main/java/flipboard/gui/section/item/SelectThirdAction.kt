/*
 * A no-argument callback that first passes false for the menu state to setMenuExpandedPublic, then
 * passes true for thirdVisible to setThirdActionVisible.
 */
package flipboard.gui.section.item

import androidx.compose.runtime.MutableState

internal class SelectThirdAction(
    val menuExpanded: MutableState<Boolean>,
    val thirdVisible: MutableState<Boolean>
) : Function0<Unit> {
    override operator fun invoke() {
        setMenuExpandedPublic(menuExpanded, false)
        setThirdActionVisible(thirdVisible, true)
    }
}
