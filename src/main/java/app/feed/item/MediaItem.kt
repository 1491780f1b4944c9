package app.feed.item

import com.flipboard.data.models.ValidImage

/**
 * Abstract link item that always passes the type string "video" to LinkItem, whatever the
 * subclass. It delegates author properties to the given ItemAuthor, and duration defaults to null.
 */
abstract class MediaItem<T>(
    core: ItemCore<T>,
    sourceUrl: String,
    openUrl: String,
    val title: String,
    val description: String?,
    val image: ValidImage?,
    author: ItemAuthor,
    val duration: Long? = null,
) : LinkItem<T>("video", core, sourceUrl, openUrl), AuthoredItem by author
