package r1

import androidx.annotation.ColorRes
import androidx.compose.ui.res.colorResource
import j0.l_2

/** Stand-in for the minified androidx.compose.ui.res.ColorResources_androidKt. */
object c_2 {
    /** Compiled form: the color as its raw Long. */
    @JvmStatic fun a(@ColorRes id: Int, composer: l_2, changed: Int): Long =
        composer.read { colorResource(id) }.value.toLong()
}
