package e0

import androidx.compose.material.ContentAlpha
import androidx.compose.runtime.Composable

/** Stand-in for the minified androidx.compose.material.ContentAlpha. */
object o_2 {
    @JvmField val a = this
    @Composable fun b(): Float = ContentAlpha.disabled
    @Composable fun d(): Float = ContentAlpha.medium
}
