package login

/** What a sign-in screen reports back to the screen that opened it. */
class LoginResult(val isSuccessful: Boolean)
