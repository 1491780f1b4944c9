/*
 * Checks a username field and keeps its helper or error text and the hasValidInput flag current.
 * Each edit runs validateInput at once. Text that matches the username pattern is also sent, after
 * a 500 ms pause in typing, to the username-check API. A successful response is kept in
 * latestResponse and validation runs again, so an available or taken result replaces the checking
 * message. onStateChanged is called after every validation so the host can re-read hasValidInput.
 */
package flipboard.gui

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import androidx.annotation.StringRes
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding4.widget.textChanges
import app.rx.observeOnMain
import app.rx.subscribeOnIo
import flipboard.model.flapresponse.CheckUsernameResponse
import flipboard.service.AppManager
import flipboard.service.FlipboardManager
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import reactive.ObserverAdapter
import res.Strings

class UsernameTextInput(context: Context, attrs: AttributeSet) : TextInputLayout(context, attrs) {
    /**
     * Holds only the last successful check; it counts only while the field text equals its
     * username.
     */
    private var latestResponse: CheckUsernameResponse? = null

    /**
     * The setter revalidates and notifies right away, so toggling it updates the message and
     * hasValidInput without waiting for an edit.
     */
    var allowEmptyInput = false
        set(value) {
            field = value
            validateInput()
            onStateChanged()
        }
    /**
     * Starts as true until the first validation runs.
     */
    var hasValidInput = true
        private set
    var onStateChanged: () -> Unit = {}

    /**
     * forceHelper shows the message as neutral helper text even when isValid is false; this is
     * used for the checking state.
     */
    private fun setValidationState(isValid: Boolean, @StringRes messageRes: Int, forceHelper: Boolean = false) {
        if (isValid || forceHelper) {
            helperText = context.getString(messageRes)
            error = null
        } else {
            helperText = null
            error = context.getString(messageRes)
        }
    }

    /**
     * The first matching branch wins, so the user's current username passes even if it fails a
     * later rule. For example, "ab" stops at too short. A pattern-valid "abc_12" stays false with
     * the checking message until a matching response arrives.
     */
    private fun validateInput(): Boolean {
        val input = editText?.text?.toString() ?: ""
        val response = latestResponse
        val appConfig = AppManager.instance
        val isValidInput = if (input == appConfig.currentUser.getUsernameFor("flipboard")) {
            setValidationState(true, Strings.username_is_current)
            true
        } else if (input.isEmpty()) {
            if (allowEmptyInput) {
                setValidationState(true, Strings.username_optional)
                true
            } else {
                setValidationState(false, Strings.username_required)
                false
            }
        } else if (input.length < 3) {
            setValidationState(false, Strings.username_too_short)
            false
        } else if (input.length > 15) {
            setValidationState(false, Strings.username_too_long)
            false
        } else if (!isValidUsername(input)) {
            setValidationState(false, Strings.username_invalid_characters)
            false
        } else if (input == response?.username) {
            if (response.available) {
                setValidationState(true, Strings.username_available)
                true
            } else {
                setValidationState(false, Strings.username_taken)
                false
            }
        } else {
            // We're waiting for a flap response to return, so just show the helper text
            setValidationState(false, Strings.username_checking, true)
            false
        }
        hasValidInput = isValidInput
        return hasValidInput
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        editText?.run {
            // Asks the keyboard for ASCII input, matching the ASCII-only characters that
            // usernamePattern allows.
            imeOptions = EditorInfo.IME_FLAG_FORCE_ASCII
            textChanges()
                    .doOnNext {
                        validateInput()
                        onStateChanged()
                    }
                    .filter { isValidUsername(it) }
                    .debounce(500L, TimeUnit.MILLISECONDS)
                    .flatMap {
                        val request = FlipboardManager.instance.api.checkUsername(it.toString())
                        // flatMap lets earlier requests still complete, so the filter drops any
                        // response whose username no longer equals the field's current text.
                        request.subscribeOnIo()
                                .filter { text.toString() == it.username }
                                .observeOnMain()
                                .doOnNext {
                                    if (it.success) {
                                        latestResponse = it
                                    }
                                    validateInput()
                                    onStateChanged()
                                }
                    }
                    .subscribe(ObserverAdapter())
        }
    }

    companion object {
        private val usernamePattern: Pattern = Pattern.compile("[a-zA-Z0-9_]{3,15}")
        private val relaxedUsernamePattern: Pattern = Pattern.compile("[a-zA-Z0-9_]{1,15}")

        /**
         * The whole input must match: "ab_c" passes, while "a b" or a 16-character name fails.
         */
        private fun isValidUsername(username: CharSequence) = username.matchesPattern()

        // Usernames can contain letters (upper + lower case), digits and underscores
        private fun CharSequence.matchesPattern() = !isBlank() && usernamePattern.matcher(this).matches()
    }
}
