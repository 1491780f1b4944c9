/*
 * Turns search responses into FeedSource values. Search items go through a private converter that
 * puts fixed text in place of a null id or title, while sub-sections keep their remote id as given
 * and fall back to an empty title.
 */
package com.flipboard.bagboard

import com.flipboard.networking.flap.data.SearchItemResult
import com.flipboard.networking.flap.data.SubSectionResult
import flipboard.model.Image
import flipboard.model.toValidImage

fun toRemoteItem(
    searchItem: SearchItemResult
): FeedSource {
    return convertSearchItem(searchItem)
}

private fun convertSearchItem(
    searchItem: SearchItemResult
) = FeedSource(
    remoteId = searchItem.remoteId ?: "Bad RemoteID",
    title = searchItem.title ?: "Bad Title",
    image = Image(searchItem.imageUrl).toValidImage(),
    type = FeedSourceType.parseSourceType(searchItem.feedType)
)

fun toSectionItem(
    subSection: SubSectionResult
): FeedSource {
    // A missing title becomes empty.
    return FeedSource(
        remoteId = subSection.remoteId,
        title = subSection.title ?: "",
        image = subSection.image?.toValidImage(),
        type = FeedSourceType.parseSourceType(subSection.feedType)
    )
}
