package u0

import androidx.compose.ui.Modifier

/** Stand-in for the minified androidx.compose.ui.Modifier: a real modifier under the minified type. */
class h_2(val modifier: Modifier) : Modifier by modifier {
    companion object {
        @JvmField val R0 = h_2(Modifier)
    }
}
