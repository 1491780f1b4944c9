package flipboard.activities

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import login.LoginResult

/** Plain stand-in for the sign-in screen: one button signs the account in. */
class AccountLoginActivity : FlipboardActivity() {
    override val trackingName: String
        get() = "account_login"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layout = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        intent.getStringExtra(EXTRA_MESSAGE)?.let { layout.addView(TextView(this).apply { text = it }) }
        layout.addView(Button(this).apply {
            text = "Sign in"
            setOnClickListener { signIn() }
        })
        setContentView(layout)
    }

    private fun signIn() {
        setResult(RESULT_OK)
        finish()
    }

    companion object {
        const val EXTRA_NAV_FROM = "flipboard.extra.navigating.from"
        const val EXTRA_MESSAGE = "extra_login_message"
        const val EXTRA_START_MAIN = "extra_start_main_on_finish"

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
                .putExtra(EXTRA_MESSAGE, options?.message)
            activity.startActivityForResult(intent, requestCode) { _, resultCode, _ ->
                onResult(LoginResult(resultCode == RESULT_OK))
            }
        }

        /** Runs [onResult] at once when signed in, else after the sign-in screen closes. */
        fun requireLogin(activity: FlipboardActivity, navFrom: String, options: LoginOptions, onResult: (LoginResult) -> Unit) {
            launch(activity, navFrom, options = options, onResult = onResult)
        }
    }
}
