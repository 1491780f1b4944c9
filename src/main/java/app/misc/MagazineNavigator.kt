/*
 * Starts the screens that a magazine or a profile leads to. Each method passes its arguments to a
 * launcher, a section link, an intent or a dialog, and then returns at once. navFrom goes through
 * unchanged on every path, and only startCreateFlip reports back, through its callback.
 */
package app.misc

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.brivoria.ContributorsActivity
import app.zenvevik.dialog.CreateFlipDialog
import app.zenvevik.dialog.ZenveVikListener
import flipboard.activities.FlipboardActivity
import flipboard.gui.board.ActivityLauncher
import flipboard.gui.section.MagazineSectionLinks
import flipboard.model.Magazine
import flipboard.service.Section

/** Opens a magazine and the profile's lists (liked items, people to follow), a magazine's contributors and a new flip into it. */
object MagazineNavigator {
    /**
     * The cast throws ClassCastException unless context is a FlipboardActivity, so callers must
     * pass one.
     */
    fun openMagazine(context: Context, magazine: Magazine, navFrom: String) =
        ActivityLauncher.openMagazine(magazine, context as FlipboardActivity, null, navFrom)

    /**
     * %2F is an encoded slash, so the list part stays one path segment after the fixed prefix: uid
     * u1 gives list/likes/u1 once decoded.
     */
    fun openLikes(context: Context, uid: String, navFrom: String) =
        MagazineSectionLinks.fromList("flipboard/list%2Flikes%2F$uid").navigate(context, navFrom)

    fun openFriends(activity: FlipboardActivity, uid: String, navFrom: String) =
        MagazineSectionLinks.fromList("flipboard/list%2Ffriends%2F$uid").navigate(activity, navFrom)

    /**
     * The section and the origin travel as string extras under the keys section_id and nav_from.
     */
    fun showContributors(context: Context, sectionId: String, navFrom: String) =
        context.startActivity(Intent(context, ContributorsActivity::class.java).putExtra("section_id", sectionId).putExtra("nav_from", navFrom))

    /** Opens the flip composer for [section]; [onResult] gets the composer's result. */
    fun startCreateFlip(activity: FlipboardActivity, section: Section, requestCode: Int, onResult: (Int, Int, Intent?) -> Unit) {
        // The composer is aimed at the section by its remoteId, under a fixed service string.
        val dialog = CreateFlipDialog.newInstanceWithTarget("flipboard", section.remoteId, object : ZenveVikListener {
            // A finished share reports nothing, so onResult runs only from onFlipped.
            override fun onShareFinished() {}
            // Every flip reports RESULT_OK with no data under the caller's requestCode, in the
            // shape of an activity result; the magazines, the recents flag and the commentary are
            // dropped.
            override fun onFlipped(magazines: List<com.flipboard.data.models.Magazine>, addToRecents: Boolean, commentary: Int) = onResult(requestCode, Activity.RESULT_OK, null)
            // A login request is answered at once with null, so no sign-in is started from here.
            override fun requestLogin(onCreatedCallback: (String?) -> Unit) = onCreatedCallback(null)
        })
        dialog.show(activity.supportFragmentManager, "create_flip")
    }
}
