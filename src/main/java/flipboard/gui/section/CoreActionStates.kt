/*
 * Holds one observable State per core action, plus the service type; Compose readers recompose
 * when a setter changes these values. The order in all — like, comment, share, URL share, flip —
 * is the order ActionBars displays.
 */
package flipboard.gui.section

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** What each core action shows: whether it is offered, usable, selected, and its count (Compose state). */
class CoreActionStates {
    val like = State(ActionType.LIKE)
    val comment = State(ActionType.COMMENT)
    val share = State(ActionType.SHARE)
    val urlShare = State(ActionType.URL_SHARE)
    val flip = State(ActionType.FLIP)
    var coreActionType by mutableStateOf(CoreActionType.FLIPBOARD)

    val all: List<State> get() = listOf(like, comment, share, urlShare, flip)

    class State(val type: ActionType) {
        // Every action starts hidden, enabled, unselected and with a count of 0.
        var isAvailable by mutableStateOf(false)
        var isEnabled by mutableStateOf(true)
        var isSelected by mutableStateOf(false)
        var count by mutableIntStateOf(0)
    }
}
