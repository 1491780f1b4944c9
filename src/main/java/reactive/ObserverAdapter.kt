package reactive

import flipboard.util.FlipboardLog
import io.reactivex.rxjava3.observers.DisposableObserver

/** A disposable Observer whose methods do nothing (errors are logged); subclasses override what they need. */
open class ObserverAdapter<T : Any> : DisposableObserver<T>() {
    override fun onNext(t: T) {}
    override fun onError(e: Throwable) = FlipboardLog.APP.error(e)
    override fun onComplete() {}
}
