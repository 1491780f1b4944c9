package flipboard.activities

import android.os.Bundle
import android.widget.LinearLayout

/** Edits the signed-in account's profile; opened from the profile header. */
class UpdateAccountActivity : FlipboardActivity() {
    override val trackingName: String
        get() = "update_account"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LinearLayout(this))
    }
}
