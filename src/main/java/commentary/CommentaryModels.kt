package commentary

import app.feed.item.MentionItem
import com.flipboard.data.models.ValidSectionLink

/** What the sheet lists; stored in intents by ordinal. */
enum class CommentaryDisplayType { COMMENTS, LIKES, FLIPS }

/** The item shown above the comments: a status (its text) or an article (image, title, subtitle). */
data class ContextItem(
    val isStatus: Boolean,
    val title: String? = null,
    val subtitle: String? = null,
    val imageUrl: String? = null,
    val text: String? = null,
    val mentions: List<MentionItem>? = null,
    val isSubtitleHidden: Boolean = false,
)

/** Who flipped the item into which magazine, with the caption they wrote. */
data class FlipAttribution(
    val authorDisplayName: String?,
    val authorAvatarUrl: String?,
    val magazineName: String?,
    val caption: String?,
    val captionMentions: List<MentionItem>?,
    val timestamp: Long?,
    val sectionLinks: List<ValidSectionLink>?,
    val isReply: Boolean = false,
    val isQuoteOrReply: Boolean = false,
)

/** An entry of a comment's overflow menu. */
class OverflowOption(val title: String, val onSelected: () -> Unit)
