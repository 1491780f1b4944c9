/*
 * Items implement AuthoredItem by delegating to an ItemAuthor, which only holds the author's
 * section link.
 */
package app.feed.item

import com.flipboard.data.models.ValidSectionLink

/** An item with an author: its link to the author's section. */
interface AuthoredItem {
    val sectionLink: ValidSectionLink?
}

class ItemAuthor(override val sectionLink: ValidSectionLink?) : AuthoredItem
