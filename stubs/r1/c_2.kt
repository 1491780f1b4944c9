package r1

import androidx.annotation.ColorRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import j0.l_2
import z0.f2_2

/** Stand-in for the minified androidx.compose.ui.res.ColorResources_androidKt. */
object c_2 {
    /** Compiled form: the color as its raw Long. */
    @JvmStatic fun a(@ColorRes id: Int, composer: l_2, changed: Int): Long =
        composer.read { colorResource(id) }.value.toLong()

    @Composable
    @JvmStatic fun a(@ColorRes id: Int): f2_2 = f2_2(colorResource(id))
}
