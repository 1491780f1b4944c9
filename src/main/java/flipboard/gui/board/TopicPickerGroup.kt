/*
 * Holds one picker group's topics and its expand state; the default collapsed count means the
 * group never collapses.
 */
package flipboard.gui.board

import flipboard.model.TopicInfo

/** A titled group of topics (or of magazines, [kind] "magazine") that shows its first [collapsedCount] until expanded. */
class TopicPickerGroup(val title: String?, val topics: List<TopicInfo>, val kind: String = "topic", val collapsedCount: Int = Int.MAX_VALUE) {
    /**
     * Flipped by TopicPickerList's toggle; it only matters when the group has more topics than
     * collapsedCount.
     */
    var expanded = false
}
