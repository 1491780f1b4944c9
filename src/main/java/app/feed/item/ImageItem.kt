package app.feed.item

/** An image post; imageId is the image's own id. */
class ImageItem<T>(
    core: ItemCore<T>,
    sourceUrl: String,
    openUrl: String,
    val imageId: String,
    val title: String?,
    val image: com.flipboard.data.models.ValidImage?,
    author: ItemAuthor,
) : LinkItem<T>("image", core, sourceUrl, openUrl), AuthoredItem by author

/** A shared article link; shareId is the id the share is known by. */
class ShareItem<T>(
    core: ItemCore<T>,
    sourceUrl: String,
    openUrl: String,
    val shareId: String,
    val title: String?,
    val image: com.flipboard.data.models.ValidImage?,
    author: ItemAuthor,
) : LinkItem<T>("post", core, sourceUrl, openUrl), AuthoredItem by author
