/*
 * Converts server models into the validated item types: images, section links and feed items.
 * toValidItem builds a shared core first and then picks a type from the item's type string. It
 * returns null whenever a part the type needs (an id, text, a link or a URL) is missing. Franchise
 * items convert their children recursively and drop the ones that fail.
 */
package flipboard.model

import app.feed.item.ValidItem
import app.feed.item.ImageItem
import app.feed.item.ItemAuthor
import app.feed.item.ItemCore
import app.feed.item.ShareItem
import app.feed.item.StatusItem
import app.feed.item.UnknownItem
import app.feed.item.VideoItem
import com.flipboard.data.models.FranchiseItem
import com.flipboard.data.models.SectionLinkItem
import com.flipboard.data.models.ValidImage
import com.flipboard.data.models.ValidSectionLink

/**
 * Null when the image has no URL at all; missing colors become an empty array, and largeUrl falls
 * back to xlargeURL.
 */
fun Image.toValidImage(): ValidImage? = getLargestAvailableUrl()?.let { url ->
    ValidImage(
        url, original_width, original_height, dominantColors ?: IntArray(0),
        smallUrl = smallURL, mediumUrl = mediumURL, largeUrl = largeURL ?: xlargeURL,
    )
}

/**
 * A link without a remoteid yields null.
 */
fun FeedSectionLink.toValidSectionLink(): ValidSectionLink? = remoteid?.let {
    ValidSectionLink(it, type, feedType, title, description, image?.toValidImage(), username, userID, verifiedType)
}

private fun FeedItem.validSectionLinks() = sectionLinks.orEmpty().mapNotNull { it.toValidSectionLink() }

private fun FeedItem.itemCore(): ItemCore<FeedItem>? {
    val itemId = id ?: return null
    // The item's section becomes a link that carries only its id, feed type, title and image.
    val sectionLink = section?.let { ValidSectionLink(it.remoteid, feedType = it.feedType, title = it.title, image = it.image?.toValidImage()) }
    // Dates of 0 or less and negative insert indexes become null, so FeedItem's -1 reads as
    // absent; the size is always Medium.
    return ItemCore(
        this, itemId, dateCreated.takeIf { it > 0 }, ValidItem.ItemSize.Medium, pinned, service, sectionLink,
        itemInsertIndex.takeIf { it >= 0 }, title, sourceURL,
    )
}

private fun FeedItem.author() = ItemAuthor(authorSectionLink?.toValidSectionLink())

/** A video item; the short clip is taken over the full video when preferClip is set. */
fun FeedItem.toVideoItem(preferClip: Boolean): VideoItem<FeedItem> = VideoItem(
    itemCore() ?: ItemCore(this, "", null, ValidItem.ItemSize.Medium, pinned, service, null, null, title, sourceURL),
    sourceURL.orEmpty(), sourceURL.orEmpty(), strippedTitle.orEmpty(), description, availableImage?.toValidImage(),
    author(), duration.takeIf { it > 0 }, null,
    (if (preferClip) videoClipURL ?: h264URL else h264URL ?: videoClipURL).orEmpty(),
)

/** The item as a valid item of its type, or null when it lacks what its type needs (an id, a link). */
fun FeedItem.toValidItem(): ValidItem<FeedItem>? {
    // Without an id, nothing is built.
    val core = itemCore() ?: return null
    val url = sourceURL
    return when {
        // Uses text, else plainText; with neither, the whole result is null.
        isStatus -> StatusItem(core, url, text ?: plainText ?: return null, validSectionLinks(), author(), null)
        // Needs a clip URL or an h264 URL; preferClip is false, so the h264 URL is used first.
        isVideo -> if (videoClipURL ?: h264URL != null) toVideoItem(false) else null
        // The title falls back to the link's title, and the follower count comes from the raw
        // link.
        type == "sectionLink" -> detailSectionLink?.toValidSectionLink()?.let {
            SectionLinkItem(core, it.remoteId, title ?: it.title, detailSectionLink?.followers, it)
        }
        // Children that fail to convert are left out, so a franchise may end up empty.
        type == "franchise" -> FranchiseItem(core, title, items.orEmpty().mapNotNull { it.toValidItem() })
        // Every branch below needs a source URL; the status, video, sectionLink and franchise
        // branches above do not.
        url == null -> null
        isImage -> ImageItem(core, url, url, core.id, strippedTitle, availableImage?.toValidImage(), author())
        type == "post" -> ShareItem(core, url, url, core.id, strippedTitle, availableImage?.toValidImage(), author())
        else -> UnknownItem(core, url, url)
    }
}
