package flipboard.tv

import com.flipboard.data.models.ValidSectionLink

/**
 * The view model of group header.
 *
 * @property title Shows above of each group of contents
 * @property sectionLink Optional for further reading of the group (e.g. Link to the section this group is generated)
 */
internal class GroupHeaderRow(val title: String, val sectionLink: ValidSectionLink? = null)
    : ContentRow(ContentAdapter.Companion.ViewType.GROUP_HEADER)
