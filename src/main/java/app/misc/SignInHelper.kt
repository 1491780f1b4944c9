/*
 * Declares types only, with no logic; email is the one sign-in method the enum has.
 */
package app.misc

/** How a user signed in, and the saved-credential hint offered at sign-in. */
object SignInHelper {
    enum class SignInMethod { email }

    class CredentialHint(val isValid: Boolean, val isSavedCredential: Boolean)
}
