package app.social

import android.content.Intent
import commentary.CommentaryDisplayType
import flipboard.activities.FlipboardActivity
import flipboard.model.FeedItem
import flipboard.service.FeedItemCache
import flipboard.service.Section
import presenter.PresenterKind

/** Opens an item's commentary screen: its comments (to read or to add one) or its reposts. */
object SocialActions {
    fun comment(activity: FlipboardActivity, section: Section, item: FeedItem, navFrom: String, addNewComment: Boolean, expandCaptionOnOpen: Boolean, isMagazineComment: Boolean, isRepost: Boolean) =
        open(activity, section, item, navFrom, if (isRepost) CommentaryDisplayType.FLIPS else CommentaryDisplayType.COMMENTS, expandCaptionOnOpen || addNewComment, isMagazineComment)

    fun openComments(activity: FlipboardActivity, section: Section, item: FeedItem, navFrom: String, expandCaptionOnOpen: Boolean) =
        open(activity, section, item, navFrom, CommentaryDisplayType.COMMENTS, expandCaptionOnOpen, false)

    fun openRepostDialog(activity: FlipboardActivity, section: Section, item: FeedItem, navFrom: String, expandCaptionOnOpen: Boolean) =
        open(activity, section, item, navFrom, CommentaryDisplayType.FLIPS, expandCaptionOnOpen, false)

    // The same intent as ComposeBridgeActivity.commentaryIntent builds (the item travels by id through FeedItemCache).
    private fun open(activity: FlipboardActivity, section: Section, item: FeedItem, navFrom: String, type: CommentaryDisplayType, expand: Boolean, isMagazineComment: Boolean) {
        FeedItemCache.put(section, item)
        activity.startActivity(Intent().setClassName(activity, "com.flipboard.composeMigration.ComposeBridgeActivity")
            .putExtra("extra_presenter_type", PresenterKind.Commentary.ordinal)
            .putExtra("extra_nav_from", navFrom)
            .putExtra("extra_commentary_display_type", type.ordinal)
            .putExtra("extra_expand_comment_on_open", expand)
            .putExtra("extra_is_magazine_comment", isMagazineComment)
            .putExtra("extra_section_id", section.sectionId)
            .putExtra("extra_item_id", item.id))
    }
}
