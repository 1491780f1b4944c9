/*
 * Base of feed items: a type string plus one ItemCore that every getter reads. Subclasses add
 * their own fields and may override any getter to answer differently from the core.
 */
package app.feed.item

import com.flipboard.data.models.ValidSectionLink

/**
 * Every getter only forwards to core; all are open, so subclasses may override any of them.
 */
open class ValidItem<T>(val type: String, private val core: ItemCore<T>) {

    /**
     * statusItem is lateinit in ItemCore. This throws UninitializedPropertyAccessException when
     * the item came without a status.
     */
    open fun getStatusItem(): StatusItem<T> {
        return core.statusItem
    }

    open fun getId(): String {
        return core.id
    }

    open fun getCore(): ItemCore<T> {
        return core
    }

    open fun getDateCreated(): Long? {
        return core.dateCreated
    }

    open fun getItemSize(): ValidItem.ItemSize {
        return core.itemSize
    }

    open fun isPinned(): Boolean {
        return core.pinned
    }

    open fun getService(): String? {
        return core.service
    }

    open fun getLegacyItem(): T {
        return core.legacyItem
    }

    open fun getItemSectionLink(): ValidSectionLink? {
        return core.itemSectionLink
    }

    open fun getItemInsertIndex(): Int? {
        return core.itemInsertIndex
    }

    open fun getItemTitle(): String? {
        return core.itemTitle
    }

    open fun getItemUrl(): String? {
        return core.itemUrl
    }

    /**
     * Undefined is its own value and is never chosen by default here.
     */
    enum class ItemSize {
        Small,
        Medium,
        Large,
        FullPage,
        Undefined
    }

    /**
     * An empty companion lets extensions be declared on ValidItem.Companion.
     */
    companion object
}
