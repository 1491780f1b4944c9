package am

/** RxJava 3 Function under its minified name. */
typealias f_2<T, R> = io.reactivex.rxjava3.functions.Function<T, R>
