/*
 * Runs the Compose connect screen with a view model that checks hosts through the Mastodon and
 * Pixelfed repositories. UI callbacks lead to one of three places: the account login screen for
 * the mastodon service, a plain informational dialog, or closing this activity. The view model is
 * built on first access in onCreate and, coming from viewModels, outlives configuration changes.
 */
package mastodon.connect

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.flipboard.external.MeldeTorInstanceSelectorViewModel
import flipboard.activities.AccountLoginActivity
import flipboard.activities.FlipboardActivity
import flipboard.activities.LoginOptions
import flipboard.service.FlipboardManager
import mastodon.MastodonRepository
import meldetor.PixelfedRepository

/** Hosts the Mastodon connect flow; an instance that passes the check goes on to sign-in there. */
class MastodonConnectActivity : FlipboardActivity() {
    override val trackingName: String
        get() = "mastodon_connect"

    private val viewModel: MeldeTorInstanceSelectorViewModel by viewModels {
        // A factory is needed because the view model takes both repositories in its constructor.
        viewModelFactory { initializer { MeldeTorInstanceSelectorViewModel(MastodonRepository(), PixelfedRepository()) } }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MastodonConnectUi(
                viewModel = viewModel,
                username = FlipboardManager.instance.user.getUsernameFor("flipboard"),
                onShowMastodonLogin = { host -> signIn("Sign in to $host") },
                onShowMastodonRequestAccount = { signIn("Request a Mastodon account") },
                onShowFediverseInfo = { inform("Mastodon is part of the Fediverse: independent servers (instances) whose people can follow and reply to each other.") },
                onHelpClicked = { inform("Enter the host name of the Mastodon instance your account is on, e.g. mastodon.social.") },
                handleBackPress = { finish() },
            )
        }
    }

    private fun signIn(message: String) {
        // This screen closes only after a successful sign-in; otherwise the user comes back to the
        // connect UI.
        AccountLoginActivity.launch(this, "mastodon", forceLogin = true, options = LoginOptions(message)) { if (it.isSuccessful) finish() }
    }

    private fun inform(message: String) {
        // A null OK listener just dismisses the dialog.
        AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
    }
}
