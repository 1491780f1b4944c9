package app.feed.item

/**
 * Link item with a fixed synthetic type string and no fields beyond those of LinkItem.
 */
class UnknownItem<T>(
        core: ItemCore<T>,
        sourceUrl: String,
        openUrl: String
) : LinkItem<T>("synthetic-client-unknown-item-type", core, sourceUrl, openUrl)
