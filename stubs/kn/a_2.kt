package kn

/** kotlin.jvm.functions.Function0 under its minified name. */
typealias a_2<R> = () -> R
