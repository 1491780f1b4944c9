package xm

/** kotlin.Unit under its minified name. */
typealias m0_2 = Unit
