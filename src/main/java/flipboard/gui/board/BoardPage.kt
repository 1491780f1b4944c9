/*
 * Maps each profile flipper page to its child index, the MetricBar type it selects and the usage
 * action for a tap.
 */
package flipboard.gui.board

import flipboard.toolbox.usage.UsageEvent

/** The pages of the profile's flipper: [index] is the child shown, [metricType] the metric selected. */
enum class BoardPage(val index: Int, val metricType: String, val usageType: UsageEvent.EventAction) {
    MAGAZINES(0, "magazineCount", UsageEvent.EventAction.tap_magazines),
    STORYBOARDS(1, "packageCount", UsageEvent.EventAction.tap_storyboards),
}
