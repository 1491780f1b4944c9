/*
 * Thin composable wrappers that let flip screens pass either a drawable resource id or an
 * ImageVector to the shared icon buttons. By default they are tinted with the current content
 * colour.
 */
package app.flip.components

import androidx.annotation.DrawableRes
import androidx.compose.material.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import buttons.AppIconButton
import buttons.PainterIconButton

@Composable
fun ResourceIconButton(
    @DrawableRes iconRes: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    tint: Color = LocalContentColor.current,
) {
    // painterResource must run in composition, which is why this wrapper is @Composable.
    PainterIconButton(painterResource(iconRes), onClick, modifier, tint = tint)
}

@Composable
fun VectorIconButton(
    imageVector: ImageVector,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    tint: Color = LocalContentColor.current,
) {
    AppIconButton(imageVector, onClick, modifier, tint = tint)
}
