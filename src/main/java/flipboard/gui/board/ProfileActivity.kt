/*
 * Activity whose whole content is one ProfileBoardLayout, with the page's visibility tied to the
 * activity's own lifecycle. onResume enters the page with the nav_from extra that start stored,
 * and onPause exits it before the superclass pauses. The options menu adds one item that opens the
 * Mastodon connect screen.
 */
package flipboard.gui.board

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import flipboard.activities.FlipboardActivity
import mastodon.connect.MastodonConnectActivity

/** Hosts the signed-in user's profile page, entered on resume and left on pause. */
class ProfileActivity : FlipboardActivity() {
    override val trackingName = "profile"
    /**
     * Assigned in onCreate; reading it before then throws, because it is lateinit.
     */
    lateinit var page: ProfileBoardLayout
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        page = ProfileBoardLayout(this)
        setContentView(page.view)
    }

    /** Connecting a Fediverse account is offered from the profile's menu. */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Returning true from the listener marks the click as handled.
        menu.add(core.R.string.connect_mastodon).setOnMenuItemClickListener { startActivity(Intent(this, MastodonConnectActivity::class.java)); true }
        return true
    }

    override fun onResume() {
        super.onResume()
        // The extra is null when the activity was started other than through start.
        page.onPageEnter("flipboard", intent.getStringExtra(EXTRA_NAV_FROM))
    }

    override fun onPause() {
        // The page exits before the superclass pause runs, mirroring onResume, where it enters
        // after super.
        page.onPageExit()
        super.onPause()
    }

    companion object {
        private const val EXTRA_NAV_FROM = "nav_from"

        fun start(context: Context, navFrom: String) {
            context.startActivity(Intent(context, ProfileActivity::class.java).putExtra(EXTRA_NAV_FROM, navFrom))
        }
    }
}
