package flipboard.activities

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout

/** The local TV screen opened from the TV home's configured local section link. */
class FlipboardLocalTvActivity : FlipboardActivity() {
    override val trackingName: String
        get() = "flipboard_local_tv"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this))
    }

    companion object {
        fun start(activity: FlipboardActivity) {
            activity.startActivity(Intent(activity, FlipboardLocalTvActivity::class.java))
        }
    }
}
