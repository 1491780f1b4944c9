/*
 * Creates a board-category usage event for the given action, typed create_board.
 */
package common

import flipboard.toolbox.usage.UsageEvent

/** Builds the usage events that several screens send alike. */
object UsageHelper {
    fun createBoardEvent(action: UsageEvent.EventAction): UsageEvent =
        UsageEvent.create(action, UsageEvent.EventCategory.board).set(UsageEvent.CommonEventData.type, "create_board")
}
