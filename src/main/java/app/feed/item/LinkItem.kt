/*
 * Sealed base for items carrying a source URL and an open URL, forwarding type and core to
 * ValidItem.
 */
package app.feed.item

sealed class LinkItem<T>(
    type: String,
    core: ItemCore<T>,
    val sourceUrl: String,
    val openUrl: String,
) : ValidItem<T>(type, core)
