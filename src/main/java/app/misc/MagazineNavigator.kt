package app.misc

import android.content.Context
import flipboard.activities.FlipboardActivity
import flipboard.gui.board.ActivityLauncher
import flipboard.gui.section.MagazineSectionLinks
import flipboard.model.Magazine

/** Opens the profile's lists: a magazine, the items a user liked, people to follow. */
object MagazineNavigator {
    fun openMagazine(context: Context, magazine: Magazine, navFrom: String) =
        ActivityLauncher.openMagazine(magazine, context as FlipboardActivity, null, navFrom)

    fun openLikes(context: Context, uid: String, navFrom: String) =
        MagazineSectionLinks.fromList("flipboard/list%2Flikes%2F$uid").navigate(context, navFrom)

    fun openFriends(activity: FlipboardActivity, uid: String, navFrom: String) =
        MagazineSectionLinks.fromList("flipboard/list%2Ffriends%2F$uid").navigate(activity, navFrom)
}
