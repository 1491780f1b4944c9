/*
 * Builds, but does not send, a create event in the section category.
 */
package usage

import flipboard.toolbox.usage.UsageEvent

object UsageEvents {
    /** The user started a new flip in a magazine; [usageInfo] names the magazine. */
    fun createFlipEvent(usageInfo: Map<UsageEvent.CommonEventData, Any?>, navFrom: String): UsageEvent =
        UsageEvent.create(UsageEvent.EventAction.create, UsageEvent.EventCategory.section).apply {
            // Every entry of usageInfo is copied first, so the nav_from set afterwards wins if the
            // map also holds that key.
            usageInfo.forEach { (key, value) -> set(key, value) }
            set(UsageEvent.CommonEventData.nav_from, navFrom)
        }
}
