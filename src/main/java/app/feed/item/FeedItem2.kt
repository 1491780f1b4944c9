package app.feed.item

import com.flipboard.data.models.ValidSectionLink

/**
 * Every getter only forwards to core; all are open, so subclasses may override any of them.
 */
open class FeedItem2<T>(val type: String, private val core: ItemCore<T>) {

    open fun getStatusItem(): StatusItem<T> {
        return core.statusItem
    }

    open fun getCoreText(): String {
        return core.coreText
    }

    open fun getCore(): ItemCore<T> {
        return core
    }

    open fun getCoreLong(): Long? {
        return core.coreLong
    }

    open fun getCoreSize(): FeedItem2.ItemSize {
        return core.coreSize
    }

    open fun getCoreFlag(): Boolean {
        return core.coreFlag
    }

    open fun getCoreString(): String? {
        return core.coreString
    }

    open fun getCoreValue(): T {
        return core.coreValue
    }

    open fun getCoreLink(): ValidSectionLink? {
        return core.coreLink
    }

    open fun getCoreInteger(): Int? {
        return core.coreInteger
    }

    open fun getCoreLabel(): String? {
        return core.coreLabel
    }

    open fun getCoreDescription(): String? {
        return core.coreDescription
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
     * An empty companion lets extensions be declared on FeedItem2.Companion.
     */
    companion object
}
