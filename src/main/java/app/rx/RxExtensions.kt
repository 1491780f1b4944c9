/*
 * Shorthands for the usual threading: subscribeOnIo moves subscription work to the io scheduler,
 * and observeOnMain delivers results on the Android main thread. SearchActivity chains them in
 * that order.
 */
package app.rx

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

fun <T : Any> Observable<T>.subscribeOnIo() = xl.l_2(subscribeOn(Schedulers.io()))

fun <T : Any> Observable<T>.observeOnMain() = xl.l_2(observeOn(AndroidSchedulers.mainThread()))
