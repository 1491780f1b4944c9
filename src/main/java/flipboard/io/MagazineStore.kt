/*
 * Reloads the signed-in user's owned and contributed magazine lists from the server and hands both
 * to the user object on the main thread.
 */
package flipboard.io

import flipboard.service.FlipboardManager
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable

/** The user's magazines (own and contributed) as the server lists them. */
object MagazineStore {
    /** Loads the user's magazine lists again, after [remoteId] changed (a flip went into it). */
    fun refresh(remoteId: String?) {
        val manager = FlipboardManager.instance
        val uid = manager.user.uid
        // zip emits only after both requests answer, so setMagazines gets both lists together; a
        // missing list becomes empty.
        Observable.zip(manager.api.getMagazines(uid), manager.api.getContributorMagazines(uid)) { owned, contributed -> owned to contributed }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (owned, contributed) -> manager.user.setMagazines(owned.magazines.orEmpty(), contributed.magazines.orEmpty()) }, { })
    }
}
