/*
 * Picks the first real screen from the device's UI mode, starts it with the launching intent's
 * extras and finishes, so it leaves nothing on the back stack.
 */
package flipboard.activities

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import flipboard.gui.board.HomeCarouselActivity
import flipboard.tv.FlipboardTvActivity

/** The launcher entry: opens the main screen (the TV home on a television) and goes away. */
class LaunchActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Masking keeps only the UI mode type bits, so the night-mode bits do not affect the
        // comparison.
        val isTv = resources.configuration.uiMode and Configuration.UI_MODE_TYPE_MASK == Configuration.UI_MODE_TYPE_TELEVISION
        startActivity(Intent(this, if (isTv) FlipboardTvActivity::class.java else HomeCarouselActivity::class.java).putExtras(intent))
        finish()
    }
}
