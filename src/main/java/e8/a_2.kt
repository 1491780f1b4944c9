package e8

import java.util.concurrent.TimeUnit

/** Converts seconds to milliseconds. */
object a_2 {
    @JvmStatic
    fun b(seconds: Number): Long = TimeUnit.SECONDS.toMillis(seconds.toLong())
}
