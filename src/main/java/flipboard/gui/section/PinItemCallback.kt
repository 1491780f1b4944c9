/*
 * Handles the result of a pin or unpin request for a feed item, reporting each outcome in a toast;
 * an error leaves the item unchanged.
 */
package flipboard.gui.section

import app.resources.ResourceStrings
import flipboard.activities.FlipboardActivity
import flipboard.model.FeedItem
import flipboard.service.Section
import flipboard.service.SectionService

class PinItemCallback internal constructor(
    private val item: FeedItem,
    private val section: Section,
    private val activity: FlipboardActivity
) : SectionService.PinCallback {
    override fun onError() {
        activity.toaster().showError(activity.getString(ResourceStrings.pinItemError))
    }

    override fun onSuccess() {
        // The flag is toggled first, so everything below sees the new state. An unpinned item
        // becomes pinned, sets the section's pinned id and shows itemPinned.
        with(item) { pinned = !pinned }
        // Tell the section about the update.
        if (item.pinned) section.setPinnedItemId(item.id)
        else section.clearPinnedItem()

        val message =
            if (item.pinned) ResourceStrings.itemPinned
            else ResourceStrings.itemUnpinned
        activity.toaster().show(activity.getString(message))
    }
}
