/*
 * Models the signed-in user and their synced state: a revision number plus the followed sections
 * and muted authors, nested as state.data. UserInfo carries a list of these states, and both
 * classes extend the base reply.
 */
package flipboard.model

import flipboard.model.flapresponse.FlipboardBaseResponse

/** The signed-in user as the server returns it on login and user-info calls. */
class UserInfo(
    var userid: Long = 0,
    var username: String? = null,
    var name: String? = null,
    var email: String? = null,
    var image: Image? = null,
    var description: String? = null,
    var magazines: List<Magazine>? = null,
    var states: List<UserState>? = null,
) : FlipboardBaseResponse()

/** The user's synced state: a revision and what the user follows. */
class UserState(
    var revision: Int = 0,
    var state: State? = null,
) : FlipboardBaseResponse() {
    class State(var data: Data? = null)
    /**
     * Both lists are nullable, so a state may come without sections or without muted authors.
     */
    class Data(var tocSections: List<TocSection>? = null, var mutedAuthors: List<String>? = null)
}
