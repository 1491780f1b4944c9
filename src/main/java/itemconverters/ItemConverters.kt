package itemconverters

import com.flipboard.data.models.Commentary
import com.flipboard.data.models.ValidSectionLink
import com.flipboard.networking.flap.data.CommentaryResultItem
import flipboard.model.toValidImage

/** A comment, like or flip as the server sent it, ready for display; links without a remote id are dropped. */
fun CommentaryResultItem.Item.toCommentary() = Commentary(
    id = id,
    type = type,
    text = text,
    authorId = userid,
    authorUsername = authorUsername,
    authorDisplayName = authorDisplayName,
    authorImage = authorImage?.toValidImage(),
    timestamp = dateCreated,
    isHidden = isHidden,
    parentCommentId = parentCommentId,
    sectionLinks = sectionLinks?.mapNotNull { link ->
        link.remoteid?.let { ValidSectionLink(it, link.type, link.feedType, link.title, link.description, link.image?.toValidImage(), link.username, link.userID, link.verifiedType) }
    },
)
