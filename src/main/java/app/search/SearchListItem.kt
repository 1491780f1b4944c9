/*
 * Models search rows as subclasses that differ only in their payload and a fixed view type: 0
 * topic, 1 magazine, 2 general, 3 more, 4 more-navigate, 5 header, 8 loading and 9 story. Each
 * number must stay unique to one kind of row, because the adapter picks a layout from it.
 */
package app.search

import feed.StoryFeedItem
import flipboard.model.FeedItem
import flipboard.model.SearchResultItem
import flipboard.service.Section

/** One row of the search results; [viewType] picks its layout in SearchResultsAdapter. */
open class SearchListItem(private val type: Int) {
    fun viewType() = type

    companion object {
        /**
         * A single shared instance serves every loading row, so all loading rows are the same
         * object.
         */
        val loading = SearchListItem(8)
    }
}

/** A category title; the first one has no divider above it. */
class HeaderResultItem(private val title: String, private val visible: Boolean) : SearchListItem(5) {
    fun getTitle() = title

    fun isVisible() = visible
}

/** "See more" of one category ([source]) of the search for [query]. */
class MoreResultItem(val label: String?, val query: String?, val source: String, val nextCursor: String? = null) : SearchListItem(3) {
    /**
     * Only the exact, case-sensitive source social counts as social.
     */
    fun isSocial() = source == "social"
}

class MoreNavigateResultItem(val label: String?, val url: String) : SearchListItem(4)

class TopicTagResultItem(val item: SearchResultItem) : SearchListItem(0)

class MagazineResultItem(val item: SearchResultItem) : SearchListItem(1)

class StoryResultItem(val feedItem: StoryFeedItem<FeedItem>, val section: Section) : SearchListItem(9)

class GeneralResultItem(val item: SearchResultItem) : SearchListItem(2)
