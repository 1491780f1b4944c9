/*
 * Hosts one SectionPage for the section named in its intent. The section is looked up or created
 * from the id, feed type and title extras. The page's saved state is restored before its view is
 * set, and the page is active only between resume and pause.
 */
package flipboard.gui.section

import android.content.Context
import android.content.Intent
import android.os.Bundle
import flipboard.activities.FlipboardActivity
import flipboard.gui.board.SectionPage
import flipboard.service.FlipboardManager
import flipboard.service.Section

/** A section opened on its own (a magazine, a section link): the same page as in the home carousel. */
class SectionActivity : FlipboardActivity() {
    override val trackingName = "section"
    /**
     * The page is set in onCreate; reading it before then throws.
     */
    lateinit var page: SectionPage
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing id becomes an empty string, which is still passed to findOrCreateSection.
        val id = intent.getStringExtra(EXTRA_SECTION_ID).orEmpty()
        val section = FlipboardManager.instance.user.findOrCreateSection(
            id, intent.getStringExtra(EXTRA_FEED_TYPE), intent.getStringExtra(EXTRA_TITLE), null, null, false
        )
        title = section.title
        page = SectionPage(this, section)
        // Saved page state is applied before setContentView, so the page's view is attached
        // already restored.
        savedInstanceState?.getBundle(STATE_PAGE)?.let { page.restoreState(it) }
        setContentView(page.view)
    }

    override fun onResume() {
        super.onResume()
        page.setActive(true, false)
    }

    override fun onPause() {
        // The page is deactivated before super.onPause, which mirrors onResume, where it is
        // activated after super.
        page.setActive(false, false)
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBundle(STATE_PAGE, page.saveState())
    }

    companion object {
        private const val EXTRA_SECTION_ID = "section_id"
        private const val EXTRA_FEED_TYPE = "feed_type"
        private const val EXTRA_TITLE = "title"
        private const val STATE_PAGE = "section_page"

        /**
         * The intent carries the id, feed type, title and nav_from. onCreate reads only the first
         * three.
         */
        fun intent(context: Context, section: Section, navFrom: String): Intent = Intent(context, SectionActivity::class.java)
            .putExtra(EXTRA_SECTION_ID, section.remoteId)
            .putExtra(EXTRA_FEED_TYPE, section.feedType)
            .putExtra(EXTRA_TITLE, section.title)
            .putExtra("nav_from", navFrom)
    }
}
