/*
 * Observer that ignores values and completion and sends errors to the main app log, so a stream
 * error is still handled.
 */
package observers

import flipboard.util.FlipboardLog
import io.reactivex.rxjava3.observers.DisposableObserver

/** Ends a stream whose values were handled on the way; an error is only logged. */
class ErrorHandler<T : Any> : DisposableObserver<T>() {
    override fun onNext(value: T) {}
    override fun onComplete() {}
    override fun onError(e: Throwable) = FlipboardLog.APP.main.error(e)
}
