package e0

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Typography
import androidx.compose.runtime.Composable

/** Stand-in for the minified androidx.compose.material.MaterialTheme. */
object p0_2 {
    @JvmField val a = this
    @Composable fun c(): Styles = Styles(MaterialTheme.typography)

    /** The theme's Typography under its minified getters. */
    class Styles(val typography: Typography) {
        fun d() = typography.caption
    }
}
