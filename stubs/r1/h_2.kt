package r1

import androidx.annotation.StringRes
import androidx.compose.ui.res.stringResource
import j0.l_2

/** Stand-in for the minified androidx.compose.ui.res.StringResources_androidKt. */
object h_2 {
    @JvmStatic fun a(@StringRes id: Int, composer: l_2, changed: Int): String = composer.read { stringResource(id) }
    @JvmStatic fun b(@StringRes id: Int, formatArgs: Array<out Any>, composer: l_2, changed: Int): String =
        composer.read { stringResource(id, *formatArgs) }
}
