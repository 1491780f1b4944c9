package fq

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** kotlinx.coroutines Dispatchers under its minified name. */
object b1_2 {
    @JvmStatic
    fun b(): CoroutineDispatcher = Dispatchers.IO
}
