package fq

/** kotlinx.coroutines CoroutineScope under its minified name. */
typealias l0_2 = kotlinx.coroutines.CoroutineScope
