package flipboard.service

/** The user's entry at one service, as the server sends it in the user info. */
class UserService(
    var service: String? = null,
    var userid: String? = null,
    var screenname: String? = null,
    var name: String? = null,
    var email: String? = null,
    var description: String? = null,
    var profileImageURL: String? = null,
    var confirmedEmail: Boolean = true,
)
