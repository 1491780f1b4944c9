package wl

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Scheduler

/** RxAndroid 3 AndroidSchedulers under its minified name. */
object c_2 {
    @JvmStatic
    fun e(): Scheduler = AndroidSchedulers.mainThread()
}
