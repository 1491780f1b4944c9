package flipboard.gui

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import app.R
import app.rx.observeOnMain
import app.rx.subscribeOnIo
import flipboard.model.flapresponse.CheckUsernameResponse
import flipboard.service.FlipboardManager
import cl.getColor
import java.util.regex.Pattern

class UsernameEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FLEditText(context, attrs) {

    /**
     * The response from the checkUsername flap call.
     */
    private var usernameResponse: CheckUsernameResponse? = null

    /**
     * True if [validateInput] previously returned true.
     */
    var isValid = false
        private set

    /**
     * Ran inside of [allowEmptyInput]'s setter after the state is changed to allow for
     * the user to react to these state changes inside of the owner (probably a view).
     */
    var onStateChanged: (() -> Unit) = {}

    /**
     * Calls [onStateChanged] after performing [validateInput] once it's set.
     */
    var allowEmptyInput: Boolean = false
        set(value) {
            // The field is set before validation so validateInput sees the new value.
            // onStateChanged runs last, so listeners see the updated isValid.
            field = value
            validateInput()
            onStateChanged()
        }

    @get:ColorInt
    private val colorGray: Int by lazy { getColor(context, R.color.brand_gray) }
    @get:ColorInt
    private val colorRed: Int by lazy { getColor(context, R.color.brand_red) }

    /**
     * The order of checks decides the message. The user's own current username passes before any
     * length or character check. For example, "ab" gives too short, while "bad name" (8
     * characters) gives invalid chars.
     */
    override fun validateInput(): Boolean {
        val username = text.toString()
        // A server response counts only when it was for the exact current text. If the user types
        // "alice1" while the response was for "alice", the result is the gray checking state.
        val hasExactUsernameResponse = usernameResponse?.run { username == this.username } ?: false
        val usernameResponseIsAvailable = usernameResponse?.available ?: false
        val isUsersUsername = username == FlipboardManager.instance.user.getUsernameFor("flipboard")

        isValid = if (isUsersUsername) {
            showHelperText(true, R.string.this_is_your_current_username)
            true
        } else if (username.isEmpty()) {
            if (allowEmptyInput) {
                showHelperText(true, R.string.optional)
                true
            } else {
                showHelperText(false, R.string.username_required)
                false
            }
        } else if (username.length < 3) {
            showHelperText(false, R.string.username_too_short)
            false
        } else if (username.length > 15) {
            showHelperText(false, R.string.username_too_long)
            false
        } else if (!isValidUsername(username)) {
            showHelperText(false, R.string.username_invalid_chars)
            false
        } else if (hasExactUsernameResponse && usernameResponseIsAvailable) {
            showHelperText(true, R.string.valid_username)
            true
        } else if (hasExactUsernameResponse) {
            showHelperText(false, R.string.username_not_available)
            false
        } else {
            // The server's answer for the text still shown is kept, and the text checked again.
            FlipboardManager.instance.api.checkUsername(username).subscribeOnIo().observeOnMain()
                .subscribe({ if (it.success && it.username == text.toString()) { usernameResponse = it; validateInput() } }, { })
            // The gray override keeps a pending check from showing in the red error color even
            // though isValid is false.
            showHelperText(false, R.string.username_checking, colorGray)
            false
        }
        return isValid
    }

    private fun showHelperText(isValid: Boolean, @StringRes helperTextResId: Int,
                               @ColorInt colorOverride: Int? = null) {
        helperText = context.getString(helperTextResId)
        // An explicit color always wins over the color picked from isValid.
        helperTextColor = colorOverride ?: if (isValid) colorGray else colorRed
    }

    companion object {

        /**
         * The 3 to 15 limit matches the length checks in validateInput, so length errors are
         * always reported before character errors.
         */
        private val usernamePattern = Pattern.compile("[a-zA-Z0-9_]{3,15}")

        /**
         * This is for users with usernames under 3 characters.
         */
        private val relaxedUsernamePattern = Pattern.compile("[a-zA-Z0-9_]{1,15}")

        /**
         * Checks whether the username follows an allowable schema (but may not exist yet)
         * @param username the username to validate
         * @return true if a valid username
         */
        private fun isValidUsername(username: CharSequence): Boolean {
            return !username.isBlank() && usernamePattern.matcher(username).matches()
        }

        /**
         * validateInput uses only the strict pattern. This one also accepts names of 1 or 2
         * characters, such as "ab".
         */
        val relaxedPattern: Pattern
            get() = relaxedUsernamePattern
    }
}
