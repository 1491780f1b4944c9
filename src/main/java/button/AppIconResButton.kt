/*
 * Wraps PainterIconButton for a drawable resource id, forwarding click, modifier and tint while
 * keeping its default sizes and enabled state.
 */
package button

import androidx.annotation.DrawableRes
import androidx.compose.material.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import buttons.PainterIconButton

/** An icon button showing a drawable resource. */
@Composable
fun AppIconResButton(
    @DrawableRes icon: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    tint: Color = LocalContentColor.current,
) {
    // painterResource loads the drawable.
    PainterIconButton(painterResource(icon), onClick, modifier, tint = tint)
}
