package yl

/** RxJava 3 Disposable under its minified name. */
typealias c_2 = io.reactivex.rxjava3.disposables.Disposable
