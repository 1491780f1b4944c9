package flipboard.tv

import android.os.Bundle
import flipboard.activities.FlipboardActivity

/** The TV home screen: the content groups of TvHomeView, loaded when the screen opens. */
class FlipboardTvActivity : FlipboardActivity() {
    override val trackingName get() = "flipboard_tv_home"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TvHomeView(this, true).apply { reload("", "open") })
    }
}
