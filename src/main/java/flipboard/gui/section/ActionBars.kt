/*
 * actionBar emits, through the given composer, a row of text labels, one for each available state
 * in CoreActionStates.all. Centred mode spaces the labels evenly; otherwise they sit 16 dp apart.
 * Tapping an enabled label calls onActionTapped with the state's type and false.
 */
package flipboard.gui.section

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import j0.l_2

/** The row of core actions under an item, in compiled-form call shape. */
object ActionBars {
    /** Shows each available action with its count; a tap reports the action (not a long press). */
    fun actionBar(
        states: CoreActionStates, centerAll: Boolean, showCounts: Boolean, onActionTapped: (ActionType, Boolean) -> Unit,
        composer: l_2, changed: Int, defaults: Int
    ) = composer.emit {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = if (centerAll) Arrangement.SpaceEvenly else Arrangement.spacedBy(16.dp)) {
            // Order follows CoreActionStates.all, and unavailable actions are left out.
            states.all.filter { it.isAvailable }.forEach { state ->
                val label = stringResource(labels.getValue(state.type)) + if (showCounts && state.count > 0) " ${state.count}" else ""
                // A disabled label is still shown but ignores taps.
                Text(label, Modifier.padding(vertical = 8.dp).clickable(enabled = state.isEnabled) { onActionTapped(state.type, false) })
            }
        }
    }

    /**
     * Share and URL share use the same string.
     */
    private val labels = mapOf(
        ActionType.LIKE to R.string.feed_action_like, ActionType.COMMENT to R.string.feed_action_comment,
        ActionType.SHARE to R.string.feed_action_share, ActionType.URL_SHARE to R.string.feed_action_share,
    )
}
