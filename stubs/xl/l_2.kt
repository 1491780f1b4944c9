/*
 * Each operator call builds a new l_2 around the RxJava result and leaves the receiver unchanged,
 * subscribing passes straight to the wrapped source, and the companion factories wrap the static
 * just, intervalRange and zip.
 */
package xl

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.ObservableTransformer
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
import java.util.concurrent.TimeUnit

/**
 * RxJava 3 Observable under its minified name: each member hands on to the Observable operator it
 * stands for. Wrap any Observable with `l_2(observable)`.
 */
class l_2<T : Any>(private val source: ObservableSource<T>) : Observable<T>() {
    override fun subscribeActual(observer: Observer<in T>) = source.subscribe(observer)

    fun A(onFinally: Action) = l_2(doFinally(onFinally))
    fun B(onComplete: Action) = l_2(doOnComplete(onComplete))
    fun D(onError: Consumer<in Throwable>) = l_2(doOnError(onError))
    fun F(onNext: Consumer<in T>) = l_2(doOnNext(onNext))
    fun M(predicate: Predicate<in T>) = l_2(filter(predicate))
    fun M0() = SingleAdapter(toList())
    fun <R : Any> P(mapper: Function<in T, out ObservableSource<out R>>) = l_2(flatMap(mapper))
    fun <R : Any> f0(mapper: Function<in T, out R>) = l_2(map(mapper))
    fun <R : Any> i(transformer: ObservableTransformer<in T, out R>) = l_2(compose(transformer))
    fun i0(scheduler: Scheduler) = l_2(observeOn(scheduler))
    fun p(timeout: Long, unit: TimeUnit) = l_2(debounce(timeout, unit))
    fun x() = l_2(distinctUntilChanged())
    fun z(onAfterTerminate: Action) = l_2(doAfterTerminate(onAfterTerminate))
    fun z0(count: Int) = l_2(take(count.toLong()))
    fun d(observer: Observer<in T>) = subscribe(observer)
    fun t0(): Disposable = subscribe()
    fun u0(onNext: Consumer<in T>): Disposable = subscribe(onNext)
    fun <E : Observer<in T>> y0(observer: E): E = subscribeWith(observer)

    companion object {
        @JvmStatic
        fun <T : Any> e0(item: T) = l_2(just(item))

        @JvmStatic
        fun c0(start: Long, count: Long, initialDelay: Long, period: Long, unit: TimeUnit) =
            l_2(intervalRange(start, count, initialDelay, period, unit))

        @JvmStatic
        fun <T1 : Any, T2 : Any, R : Any> R0(source1: ObservableSource<out T1>, source2: ObservableSource<out T2>, zipper: BiFunction<in T1, in T2, out R>) =
            l_2(zip(source1, source2, zipper))
    }
}
