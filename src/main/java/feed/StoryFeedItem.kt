package feed

import com.flipboard.data.models.ValidImage

/** A story as a result row shows it: its title and images, and the item it came from. */
class StoryFeedItem<T>(val legacyItem: T, val title: String?, val images: List<ValidImage>?)
