/*
 * Builds, but does not send, an enter event in the item category typed as share. The caller must
 * submit it, and section_id may be null.
 */
package usage

import flipboard.toolbox.usage.UsageEvent

object UsageEventFactory {
    /** The share screen was entered from [navFrom], about the section [sectionName]. */
    fun create(sectionName: String?, navFrom: String): UsageEvent = UsageEvent.create(UsageEvent.EventAction.enter, UsageEvent.EventCategory.item)
        .set(UsageEvent.CommonEventData.type, "share")
        .set(UsageEvent.CommonEventData.nav_from, navFrom)
        .set(UsageEvent.CommonEventData.section_id, sectionName)
}
