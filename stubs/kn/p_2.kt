package kn

/** kotlin.jvm.functions.Function2 under its minified name. */
typealias p_2<P1, P2, R> = (P1, P2) -> R
