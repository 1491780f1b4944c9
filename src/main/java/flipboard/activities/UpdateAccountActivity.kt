/*
 * A profile form whose save button is enabled only while the username input reports valid input.
 * Saving sends the entered text to updateAccountProfile on IO and handles the reply on main:
 * success closes the screen, and a refusal or an error shows a toast.
 */
package flipboard.activities

import android.os.Bundle
import android.widget.Button
import app.rx.observeOnMain
import app.rx.subscribeOnIo
import flipboard.app.R
import flipboard.gui.UsernameTextInput
import flipboard.service.FlipboardManager

/** Edits the signed-in account's profile; opened from the profile header. */
class UpdateAccountActivity : FlipboardActivity() {
    override val trackingName: String
        get() = "update_account"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.search_update_account)
        val input = findViewById<UsernameTextInput>(R.id.search_username_input)
        val save = findViewById<Button>(R.id.search_save_button)
        // The enabled state is recomputed whenever the input's state changes. It is not set here
        // before the first change.
        input.onStateChanged = { save.isEnabled = input.hasValidInput }
        save.setOnClickListener {
            // The entered text is the only value sent. The other fields are passed as null and the
            // last flag as false.
            FlipboardManager.instance.api.updateAccountProfile(null, null, null, input.editText?.text.toString(), false)
                .subscribeOnIo().observeOnMain()
                .subscribe({ if (it.success) finish() else toaster().showError(it.errormessage.orEmpty()) }, { toaster().showError(it.toString()) })
        }
    }
}
