package app.feed.item

import com.flipboard.data.models.ValidSectionLink

/**
 * Item whose type is fixed to "status", with author properties delegated to ItemAuthor. Unlike
 * link items, its sourceUrl is nullable and private.
 */
class StatusItem<T>(
    core: ItemCore<T>,
    private val sourceUrl: String?,
    val text: String,
    val sectionLinks: List<ValidSectionLink>,
    author: ItemAuthor,
    val style: String?,
) : ValidItem<T>("status", core), AuthoredItem by author
