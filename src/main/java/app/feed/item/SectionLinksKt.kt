/*
 * Extension lookups that return the first section link flagged as author or as magazine. They
 * return null when the list is empty or nothing matches.
 */
package app.feed.item

import com.flipboard.data.models.ValidSectionLink

fun List<ValidSectionLink>.authorSectionLink(): ValidSectionLink? =
        find(ValidSectionLink::isAuthor)

fun List<ValidSectionLink>.magazineSectionLink(): ValidSectionLink? =
        find(ValidSectionLink::isMagazine)
