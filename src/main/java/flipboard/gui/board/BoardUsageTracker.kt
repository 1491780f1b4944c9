/*
 * Submits the usage event for entering magazine creation.
 */
package flipboard.gui.board

import flipboard.toolbox.usage.UsageEvent

/**
 * Logs an enter event of type create_magazine; the root topic goes in the section_id field, and
 * any argument may be null.
 */
object BoardUsageTracker {
    /** The create-magazine dialog was opened. */
    fun logGalleNexEnter(navFrom: String?, navMethod: UsageEvent.MethodEventData?, rootTopicId: String?) {
        UsageEvent.create(UsageEvent.EventAction.enter, UsageEvent.EventCategory.general)
            .set(UsageEvent.CommonEventData.type, "create_magazine")
            .set(UsageEvent.CommonEventData.nav_from, navFrom)
            .set(UsageEvent.CommonEventData.method, navMethod)
            .set(UsageEvent.CommonEventData.section_id, rootTopicId)
            .submit()
    }
}
