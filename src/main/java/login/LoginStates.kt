/*
 * Builds a stream that, for each profile header refresh event from SectionService, emits whether
 * the user is logged in, read at that moment.
 */
package login

import flipboard.service.FlipboardManager
import flipboard.service.ProfileHeaderRefreshEvent
import flipboard.service.SectionService
import io.reactivex.rxjava3.core.Observable

/** The signed-in state, told each time the user's account data is (re)loaded: true when signed in. */
object LoginStates {
    class Changes(private val states: Observable<Boolean>) {
        fun stream() = states
    }

    fun changes() = Changes(SectionService.events().filter { it is ProfileHeaderRefreshEvent }.map { FlipboardManager.instance.isLoggedIn })
}
