package flipboard.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import flipboard.gui.board.HomeCarouselActivity

/** The launcher entry: opens the main screen and goes away. */
class LaunchActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(Intent(this, HomeCarouselActivity::class.java).putExtras(intent))
        finish()
    }
}
