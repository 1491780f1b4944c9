package tm

import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers

/** RxJava 3 Schedulers under its minified name. */
object a_2 {
    @JvmStatic
    fun b(): Scheduler = Schedulers.io()
}
