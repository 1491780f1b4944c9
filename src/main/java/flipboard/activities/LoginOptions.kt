package flipboard.activities

/** How the sign-in screen is shown: [message] explains why sign-in is asked for, if given. */
class LoginOptions(val message: String?)
