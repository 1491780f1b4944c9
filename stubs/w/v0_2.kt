package w

import androidx.compose.foundation.layout.Spacer
import j0.l_2
import u0.h_2

/** Stand-in for the minified androidx.compose.foundation.layout.SpacerKt. */
object v0_2 {
    @JvmStatic fun a(modifier: h_2, composer: l_2, changed: Int) = composer.emit { Spacer(modifier) }
}
