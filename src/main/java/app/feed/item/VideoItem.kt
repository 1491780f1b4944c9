package app.feed.item

import com.flipboard.data.models.ValidImage

/**
 * Media item that passes every shared field unchanged to MediaItem, so its type is "video". It
 * adds a required videoUrl and an optional mimeType. Duration must be given here, even if null.
 */
class VideoItem<T>(
    core: ItemCore<T>,
    sourceUrl: String,
    openUrl: String,
    title: String,
    description: String?,
    image: ValidImage?,
    author: ItemAuthor,
    duration: Long?,
    val mimeType: String?,
    val videoUrl: String,
) : MediaItem<T>(
    core,
    sourceUrl,
    openUrl,
    title,
    description,
    image,
    author,
    duration)
