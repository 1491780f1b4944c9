/*
 * Wraps one usage event that describes a flip into a magazine. create fills a tap_action item
 * event with type "flip", the magazine as target, the section if there is one, the item's source
 * URL, navFrom, and commentary as the tap count. submit sends that event, and the private
 * constructor leaves create as the only way to build one.
 */
package flipboard.gui.board

import com.flipboard.data.models.Magazine
import flipboard.model.FeedItem
import flipboard.service.Section
import flipboard.toolbox.usage.UsageEvent

/** Records a flip of [item] that went into [magazine]. */
class MagazinePostTask private constructor(private val event: UsageEvent) {
    /**
     * Passes now straight to the wrapped event's submit.
     */
    fun submit(now: Boolean) = event.submit(now)

    companion object {
        // A null section sets section_id to null rather than leaving it out of the chain.
        fun create(magazine: Magazine, isNew: Boolean, section: Section?, item: FeedItem, navFrom: String, addToRecents: Boolean, commentary: Int) = MagazinePostTask(
            UsageEvent.create(UsageEvent.EventAction.tap_action, UsageEvent.EventCategory.item)
                .set(UsageEvent.CommonEventData.type, "flip")
                .set(UsageEvent.CommonEventData.target_id, magazine.remoteId)
                .set(UsageEvent.CommonEventData.section_id, section?.remoteId)
                .set(UsageEvent.CommonEventData.url, item.sourceURL)
                .set(UsageEvent.CommonEventData.nav_from, navFrom)
                .set(UsageEvent.CommonEventData.tap_count, commentary)
        )
    }
}
