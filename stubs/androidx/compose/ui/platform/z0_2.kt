package androidx.compose.ui.platform

import androidx.compose.runtime.CompositionLocal

/** Stand-in for the minified androidx.compose.ui.platform.CompositionLocalsKt. */
object z0_2 {
    /** A real composition local whose value is handed on under its minified type. */
    class Local<T>(val local: CompositionLocal<*>, val wrap: (Any?) -> T)

    @JvmStatic fun d() = Local(LocalDensity) { g2.e_2(it as androidx.compose.ui.unit.Density) }
    @JvmStatic fun i() = Local(LocalLayoutDirection) { g2.r_2(it as androidx.compose.ui.unit.LayoutDirection) }
    @JvmStatic fun m() = Local(LocalViewConfiguration) { i4_2(it as ViewConfiguration) }
}
