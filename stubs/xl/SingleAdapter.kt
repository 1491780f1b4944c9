package xl

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Consumer

/** RxJava 3 Single as the minified code reaches it (unnamed there: the result of `l_2.M0()`). */
class SingleAdapter<T : Any>(private val source: SingleSource<T>) : Single<T>() {
    override fun subscribeActual(observer: SingleObserver<in T>) = source.subscribe(observer)

    fun g(onSuccess: Consumer<in T>) = SingleAdapter(doOnSuccess(onSuccess))
    fun b(observer: SingleObserver<in T>) = subscribe(observer)
}
