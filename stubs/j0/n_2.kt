package j0

import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/** Stand-in for the minified androidx.compose.runtime.ComposerKt (trace calls). */
object n_2 {
    @JvmStatic fun O(): Boolean = isTraceInProgress()
    @JvmStatic fun Z(key: Int, dirty1: Int, dirty2: Int, info: String) = traceEventStart(key, dirty1, dirty2, info)
    @JvmStatic fun Y() = traceEventEnd()
}
