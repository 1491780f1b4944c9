package xl

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import org.reactivestreams.Publisher
import org.reactivestreams.Subscriber
import java.util.concurrent.TimeUnit

/** RxJava 3 Flowable under its minified name, handing on to the real operators. */
class f_2<T : Any>(private val source: Publisher<T>) : Flowable<T>() {
    override fun subscribeActual(subscriber: Subscriber<in T>) = source.subscribe(subscriber)

    fun i() = f_2(onBackpressureDrop())
    fun e(scheduler: Scheduler) = f_2(observeOn(scheduler))
    fun k(onNext: Consumer<in T>): Disposable = subscribe(onNext)

    companion object {
        @JvmStatic
        fun d(period: Long, unit: TimeUnit) = f_2(interval(period, unit))
    }
}
