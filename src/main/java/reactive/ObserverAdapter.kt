package reactive

import flipboard.util.FlipboardLog
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

/** An Observer whose methods do nothing (errors are logged); subclasses override what they need. */
open class ObserverAdapter<T : Any> : Observer<T> {
    override fun onSubscribe(d: Disposable) {}
    override fun onNext(t: T) {}
    override fun onError(e: Throwable) = FlipboardLog.APP.error(e)
    override fun onComplete() {}
}
