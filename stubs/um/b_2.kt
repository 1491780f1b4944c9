package um

import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject

/** RxJava 3 PublishSubject under its minified name, handing on to a real one. */
class b_2<T : Any> private constructor(private val subject: PublishSubject<T>) : Subject<T>() {
    override fun subscribeActual(observer: Observer<in T>) = subject.subscribe(observer)
    override fun onSubscribe(d: Disposable) = subject.onSubscribe(d)
    override fun onNext(t: T) = subject.onNext(t)
    override fun onError(e: Throwable) = subject.onError(e)
    override fun onComplete() = subject.onComplete()
    override fun hasObservers() = subject.hasObservers()
    override fun hasThrowable() = subject.hasThrowable()
    override fun hasComplete() = subject.hasComplete()
    override fun getThrowable() = subject.throwable

    fun U0(): Subject<T> = toSerialized()

    companion object {
        @JvmStatic
        fun <T : Any> W0() = b_2(PublishSubject.create<T>())
    }
}
