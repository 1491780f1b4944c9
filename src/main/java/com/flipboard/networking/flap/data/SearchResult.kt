/*
 * Mutable holders for a search reply: nullable categories, each with a nullable list of items
 * carrying id, title, feed type and image URL.
 */
package com.flipboard.networking.flap.data

/** Search reply: results grouped by category (topics, magazines, profiles, ...). */
class SearchResult(var categories: List<Category>? = null) : FlapResult() {
    class Category(
        var category: String? = null,
        var items: List<SearchItemResult>? = null,
    )
}

class SearchItemResult(
    var remoteId: String? = null,
    var title: String? = null,
    var feedType: String? = null,
    var imageUrl: String? = null,
)
