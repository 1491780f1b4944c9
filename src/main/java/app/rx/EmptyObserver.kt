/*
 * Two observers that let a chain run for its side effects. Every value or success is dropped, and
 * any error goes to the app log, so no error is left without a handler.
 */
package app.rx

import io.reactivex.rxjava3.observers.DisposableObserver
import io.reactivex.rxjava3.observers.DisposableSingleObserver

/** Subscribes for the side effects of a chain: values are dropped, errors are logged. */
class EmptyObserver<T : Any> : DisposableObserver<T>() {
    override fun onNext(t: T) {}
    override fun onError(e: Throwable) = flipboard.util.FlipboardLog.APP.error(e)
    override fun onComplete() {}
}

/**
 * The Single counterpart of EmptyObserver; as a Disposable observer, each instance is meant for a
 * single subscription.
 */
class EmptySingleObserver<T : Any> : DisposableSingleObserver<T>() {
    override fun onSuccess(t: T) {}
    override fun onError(e: Throwable) = flipboard.util.FlipboardLog.APP.error(e)
}
