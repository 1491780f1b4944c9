/*
 * Called with true, adds the link to the shared set; called with false, removes it.
 */
package flipboard.gui.section

import flipboard.model.FeedSectionLink

internal class SectionLinkRemoveAction(
    private val links: MutableSet<FeedSectionLink>,
    private val link: FeedSectionLink,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        if (value) links.add(link)
        else links.remove(link)
    }
}
