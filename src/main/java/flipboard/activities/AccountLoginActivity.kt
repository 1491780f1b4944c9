/*
 * A sign-in screen that returns at once with RESULT_OK when a user is already signed in, unless
 * the caller forces it to show. Otherwise it builds a small form in code, sends the typed name to
 * the login call on the IO scheduler and handles the reply on the main thread. On success it
 * installs the returned user, refreshes sync and then sets the result, so the caller's callback
 * sees the new user. Callers go through launch or requireLogin, which turn the activity result
 * into a LoginResult through FlipboardActivity's callback-based start.
 */
package flipboard.activities

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import flipboard.io.ConnectionEvents
import flipboard.model.UserInfo
import flipboard.service.FlipboardManager
import flipboard.service.UserService
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import login.LoginResult

/**
 * Plain stand-in for the sign-in screen: a user name and a button that signs that user in at the
 * server. Closes with RESULT_OK once signed in; backing out leaves RESULT_CANCELED.
 */
class AccountLoginActivity : FlipboardActivity() {
    override val trackingName: String
        get() = "account_login"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The early exit keeps a signed-in user from seeing the form. EXTRA_FORCE_LOGIN set to
        // true shows it anyway.
        if (!intent.getBooleanExtra(EXTRA_FORCE_LOGIN, false) && FlipboardManager.instance.isLoggedIn) {
            setResult(RESULT_OK)
            finish()
            return
        }
        val layout = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        intent.getStringExtra(EXTRA_MESSAGE)?.let { layout.addView(TextView(this).apply { text = it }) }
        val username = EditText(this).apply { hint = "Username or e-mail" }
        layout.addView(username)
        layout.addView(Button(this).apply {
            text = "Sign in"
            setOnClickListener { signIn(username.text.toString()) }
        })
        setContentView(layout)
    }

    private fun signIn(username: String) {
        // Work runs on the IO scheduler and the reply comes back on the main thread, so the toasts
        // and finish() below run on the UI thread.
        FlipboardManager.instance.api.login(username, "", null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ info ->
                if (info.success) {
                    // The user is installed before the result is set, so the user is in place by
                    // the time the caller's onResult runs.
                    applyUser(info)
                    setResult(RESULT_OK)
                    finish()
                } else {
                    // A refused sign-in keeps the screen open so the user can try again, and shows
                    // the server's message when it gave one.
                    toaster().showError(info.errormessage ?: "Sign-in failed")
                }
            }, { toaster().showError(it.message ?: "Sign-in failed") })
    }

    private fun applyUser(info: UserInfo) {
        val user = FlipboardManager.instance.user
        val uid = info.userid.toString()
        val account = UserService("flipboard", uid, info.username, info.name, info.email, info.description, info.image?.largestAvailableUrl)
        // The account list is replaced by the single flipboard account. The user's current
        // sections and contributor magazines are kept, and the magazines come from the reply, or
        // are empty when it has none.
        user.setUserData(uid, listOf(account), user.sections.toList(), info.magazines.orEmpty(), user.getContributorMagazines())
        app.identity.UnifiedIdManager.pushEmail(info.email)
        ConnectionEvents.sync.refresh()
    }

    companion object {
        const val EXTRA_NAV_FROM = "flipboard.extra.navigating.from"
        const val EXTRA_MESSAGE = "extra_login_message"
        const val EXTRA_START_MAIN = "extra_start_main_on_finish"
        const val EXTRA_FORCE_LOGIN = "extra_force_login"

        fun launch(
            activity: FlipboardActivity,
            navFrom: String,
            forceLogin: Boolean = false,
            startMainOnFinish: Boolean = false,
            requestCode: Int = 0,
            options: LoginOptions? = null,
            onResult: (LoginResult) -> Unit
        ) {
            val intent = Intent(activity, AccountLoginActivity::class.java)
                .putExtra(EXTRA_NAV_FROM, navFrom)
                .putExtra(EXTRA_START_MAIN, startMainOnFinish)
                .putExtra(EXTRA_FORCE_LOGIN, forceLogin)
                .putExtra(EXTRA_MESSAGE, options?.message)
            // The callback is stored under requestCode, so a second launch with the same code
            // before the first returns replaces the first callback. Any result other than
            // RESULT_OK, including backing out, becomes LoginResult(false).
            activity.startActivityForResult(intent, requestCode) { _, resultCode, _ ->
                onResult(LoginResult(resultCode == RESULT_OK))
            }
        }

        /** Runs [onResult] at once when signed in, else after the sign-in screen closes. */
        fun requireLogin(activity: FlipboardActivity, navFrom: String, options: LoginOptions, onResult: (LoginResult) -> Unit) {
            // When already signed in, the screen is not started, so onResult runs synchronously
            // with success.
            if (FlipboardManager.instance.isLoggedIn) onResult(LoginResult(true)) else launch(activity, navFrom, options = options, onResult = onResult)
        }
    }
}
