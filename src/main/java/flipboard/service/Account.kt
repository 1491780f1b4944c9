/*
 * Read-only view over a UserService: each property reads the wrapped entry on every access, so
 * later changes to that entry show through; username comes from screenname.
 */
package flipboard.service

/** The user's account at one service (the app's own is "flipboard"). */
class Account(val userService: UserService) {
    val service: String? get() = userService.service
    val name: String? get() = userService.name
    val email: String? get() = userService.email
    val username: String? get() = userService.screenname
    val avatarUrl: String? get() = userService.profileImageURL
}
