/*
 * Sends one usage event per prompt action, in the general category, tagged with the prompt type
 * and the method.
 */
package tracking

import flipboard.toolbox.usage.UsageEvent

/** Reports what a signed-out user did with a login prompt. */
object LoginPromptTracker {
    fun logPromptShown(type: UsageEvent.EventDataType, method: UsageEvent.MethodEventData) =
        log(UsageEvent.EventAction.viewed, type, method)

    fun logPromptAccepted(type: UsageEvent.EventDataType, method: UsageEvent.MethodEventData) =
        log(UsageEvent.EventAction.tap_action, type, method)

    /**
     * Both public calls come through here and differ only in the action: viewed for a shown
     * prompt, tap_action for an accepted one. submit sends the event at once.
     */
    private fun log(action: UsageEvent.EventAction, type: UsageEvent.EventDataType, method: UsageEvent.MethodEventData) =
        UsageEvent.create(action, UsageEvent.EventCategory.general)
            .set(UsageEvent.CommonEventData.type, type)
            .set(UsageEvent.CommonEventData.method, method)
            .submit()
}
