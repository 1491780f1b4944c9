package r1

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import j0.l_2

/** Stand-in for the minified androidx.compose.ui.res.PainterResources_androidKt. */
object f_2 {
    @JvmStatic fun d(@DrawableRes id: Int, composer: l_2, changed: Int): Painter = composer.read { painterResource(id) }
}
