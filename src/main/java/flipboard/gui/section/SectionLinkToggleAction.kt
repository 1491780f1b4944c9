/*
 * Puts the link into the shared set on true and takes it out on false.
 */
package flipboard.gui.section

import flipboard.model.FeedSectionLink

internal class SectionLinkToggleAction(
    private val links: MutableSet<FeedSectionLink>,
    private val link: FeedSectionLink,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        if (value) links.add(link)
        else links.remove(link)
    }
}
