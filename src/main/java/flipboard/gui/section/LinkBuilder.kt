/*
 * Wraps a section link so it can be opened later: open resolves the link to a section through the
 * user and shows that section on its own screen.
 */
package flipboard.gui.section

import android.content.Context
import com.flipboard.data.models.ValidSectionLink
import flipboard.service.FlipboardManager

/** Opens the section a link in a text (an author, a magazine, a topic) points to. */
class LinkBuilder private constructor(private val link: ValidSectionLink) {
    fun open(context: Context, navFrom: String) {
        // The call uses the same arguments as MagazineSectionLinks.fromSectionLink, so both paths
        // resolve a given link the same way.
        val section = FlipboardManager.instance.user.findOrCreateSection(link.remoteId, link.feedType, link.title, null, link.image?.url, !link.isPublic)
        MagazineSectionLinks.fromSection(section).navigate(context, navFrom)
    }

    companion object {
        fun create(link: ValidSectionLink) = LinkBuilder(link)
    }
}
