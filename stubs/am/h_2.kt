package am

/** RxJava 3 Predicate under its minified name. */
typealias h_2<T> = io.reactivex.rxjava3.functions.Predicate<T>
