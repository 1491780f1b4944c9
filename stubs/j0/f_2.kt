package j0

import androidx.compose.runtime.Applier

/** Stand-in for the minified androidx.compose.runtime.Applier. */
class f_2<N>(val applier: Applier<N>)
