/*
 * Observer shortcuts: ErrorConsumer keeps ObserverAdapter's no-op callbacks, and MessageObserver
 * implementers write only onMessage. MessageObserver keeps no Disposable from onSubscribe, so it
 * cannot dispose its own subscription.
 */
package observers

import flipboard.util.FlipboardLog
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import reactive.ObserverAdapter

/** Subscribes a chain for its side effects; an error is logged. */
class ErrorConsumer : ObserverAdapter<Any>()

/** An Observer that hands each value to [onMessage]; errors are logged. */
interface MessageObserver<T : Any> : Observer<T> {
    fun onMessage(message: T)

    override fun onNext(t: T) = onMessage(t)

    override fun onSubscribe(d: Disposable) {}

    override fun onError(e: Throwable) = FlipboardLog.APP.error(e)

    override fun onComplete() {}
}
