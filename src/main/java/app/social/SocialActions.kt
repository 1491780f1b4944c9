/*
 * Routes every commentary entry point into one private open, which starts the commentary screen
 * with an intent from commentaryIntent. The public methods differ only in the display type they
 * choose, whether the caption opens expanded, and the magazine-comment flag.
 */
package app.social

import com.flipboard.composeMigration.ComposeBridgeActivity
import com.flipboard.composeMigration.commentaryIntent
import commentary.CommentaryDisplayType
import flipboard.activities.FlipboardActivity
import flipboard.model.FeedItem
import flipboard.service.Section

/** Opens an item's commentary screen: its comments (to read or to add one) or its reposts. */
object SocialActions {
    /**
     * A repost opens the FLIPS view and anything else opens COMMENTS. Asking to add a comment also
     * expands the caption, so addNewComment true with expandCaptionOnOpen false still opens
     * expanded.
     */
    fun comment(activity: FlipboardActivity, section: Section, item: FeedItem, navFrom: String, addNewComment: Boolean, expandCaptionOnOpen: Boolean, isMagazineComment: Boolean, isRepost: Boolean) =
        open(activity, section, item, navFrom, if (isRepost) CommentaryDisplayType.FLIPS else CommentaryDisplayType.COMMENTS, expandCaptionOnOpen || addNewComment, isMagazineComment)

    /**
     * openComments and openRepostDialog never set the magazine-comment flag.
     */
    fun openComments(activity: FlipboardActivity, section: Section, item: FeedItem, navFrom: String, expandCaptionOnOpen: Boolean) =
        open(activity, section, item, navFrom, CommentaryDisplayType.COMMENTS, expandCaptionOnOpen, false)

    fun openRepostDialog(activity: FlipboardActivity, section: Section, item: FeedItem, navFrom: String, expandCaptionOnOpen: Boolean) =
        open(activity, section, item, navFrom, CommentaryDisplayType.FLIPS, expandCaptionOnOpen, false)

    private fun open(activity: FlipboardActivity, section: Section, item: FeedItem, navFrom: String, type: CommentaryDisplayType, expand: Boolean, isMagazineComment: Boolean) =
        activity.startActivity(ComposeBridgeActivity.commentaryIntent(activity, item, section, type, expand, isMagazineComment, navFrom))
}
