/*
 * Small value types passed along when an item action is handled. ActionContext carries the
 * activity, an optional section and navFrom, and builds a base usage event. Each sealed class
 * wraps the item and the flags that one kind of request needs, and each has a single subtype here.
 */
package flipboard.gui.section

import android.view.View
import flipboard.activities.FlipboardActivity
import flipboard.model.FeedItem
import flipboard.service.Section
import flipboard.toolbox.usage.UsageEvent

/** Where an action is taken: the screen, the section shown and the screen's name for usage. */
class ActionContext(private val activity: FlipboardActivity, private val section: Section?, private val navFrom: String) {
    fun activity() = activity

    fun section() = section

    fun navFrom() = navFrom

    /**
     * The activity's tracking name, e.g. "profile" for ProfileActivity.
     */
    fun source() = activity.trackingName

    /** The usage event an action in this context reports (its type is set by the action). */
    fun usage(): UsageEvent = UsageEvent.create(UsageEvent.EventAction.tap_action, UsageEvent.EventCategory.item)
        .set(UsageEvent.CommonEventData.section_id, section?.remoteId)
        .set(UsageEvent.CommonEventData.nav_from, navFrom)
}

sealed class LikeInfo {
    /**
     * view may be null when there is no view to tie the like to.
     */
    class LikeItemInfo(val item: FeedItem, val view: View?) : LikeInfo()
}

sealed class CommentInfo {
    /**
     * All three flags default to false, so opening comments plainly needs only the item.
     */
    class CommentItemInfo(
        val item: FeedItem,
        val addNewComment: Boolean = false,
        val expandCaptionOnOpen: Boolean = false,
        val isMagazineComment: Boolean = false,
    ) : CommentInfo()
}

sealed class SectionRequests {
    class ShareItemInfo(val item: FeedItem) : SectionRequests()

    /** Shares [section]; [titleRes] names the share chooser (0: the default title). */
    class SectionRequestBuilder(val section: Section, val titleRes: Int = 0) : SectionRequests()
}

sealed class FlipInfo {
    /** Opens [source] (an item at [index] of the section feed). */
    class FlipItemInfo(val source: FeedItem, val index: Int) : FlipInfo()
}

class MastodonBoostInfo(val item: FeedItem)

sealed class MoreMenuInfo {
    /**
     * externalOnly is carried for the menu to read.
     */
    class MoreMenuItemInfo(val item: FeedItem, val view: View, val externalOnly: Boolean) : MoreMenuInfo()
}
