/*
 * Ignores the comms item and calls showItemMenu with the five stored values, without the
 * externalOnly argument that showMoreMenu passes.
 */
package flipboard.gui.section

import app.misc.UserCommsItem
import flipboard.activities.FlipboardActivity
import flipboard.model.FeedItem
import flipboard.service.Section

internal class ShowItemMenuAction(
    private val activity: FlipboardActivity,
    private val item: FeedItem,
    private val section: Section,
    private val navFrom: String,
    private val links: List<SectionFeedActions.SectionLinkType>
) : Function1<UserCommsItem, Unit> {
    override fun invoke(commsItem: UserCommsItem) =
        SectionFeedActions.showItemMenu(activity, item, section, navFrom, links)
}
