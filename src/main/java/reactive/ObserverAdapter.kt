/*
 * Extending DisposableObserver gives it dispose(), which ends the upstream subscription so no
 * further callbacks arrive.
 */
package reactive

import flipboard.util.FlipboardLog
import io.reactivex.rxjava3.observers.DisposableObserver

/** An Observer whose methods do nothing (errors are logged); subclasses override what they need. It can be disposed. */
open class ObserverAdapter<T : Any> : DisposableObserver<T>() {
    override fun onNext(t: T) {}
    override fun onError(e: Throwable) = FlipboardLog.APP.error(e)
    override fun onComplete() {}
}
