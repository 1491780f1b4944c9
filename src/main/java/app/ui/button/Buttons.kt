/*
 * Builds round icon buttons and a toolbar text button in Compose. CircleIconButton turns an
 * ImageVector into a remembered painter and hands everything to CirclePainterButton, which draws
 * the circle. TextActionButton passes its arguments to ActionButton with text-button colours.
 */
package app.ui.button

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.material.ButtonDefaults
import buttons.ActionButton

/**
 * A round icon button: a circle of the given size filled with backgroundColor, the icon centred
 * in it, padding around the circle. Disabled dims the icon and ignores clicks.
 */
@Composable
fun CirclePainterButton(
    painter: Painter,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color.Transparent,
    size: Dp = 40.dp,
    iconSize: Dp = 24.dp,
    padding: Dp = 0.dp,
    enabled: Boolean = true,
    contentDescription: String? = null,
    tint: Color = LocalContentColor.current,
) {
    // Modifier order shapes the button: padding comes first so it lies outside the circle, size
    // fixes the circle, clip before background keeps the fill round, and clickable last confines
    // the touch area and ripple to the clipped circle.
    Box(
        modifier
            .padding(padding)
            .size(size)
            .clip(CircleShape)
            .background(backgroundColor)
            .clickable(enabled = enabled, role = Role.Button, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // With the defaults, a 24 dp icon sits centred in a 40 dp circle, 8 dp from each edge.
        // When disabled, the tint's alpha is replaced with ContentAlpha.disabled rather than
        // scaled.
        Icon(
            painter, contentDescription, Modifier.size(iconSize),
            if (enabled) tint else tint.copy(alpha = ContentAlpha.disabled),
        )
    }
}

/**
 * This button has no contentDescription parameter, so its icon always goes without one.
 */
@Composable
fun CircleIconButton(
    imageVector: ImageVector,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color.Transparent,
    size: Dp = 40.dp,
    iconSize: Dp = 24.dp,
    padding: Dp = 0.dp,
    enabled: Boolean = true,
    tint: Color = LocalContentColor.current,
) {
    // rememberVectorPainter keeps one painter across recompositions for the same vector; tint is
    // passed by name because contentDescription, which comes before it, is left at its default.
    CirclePainterButton(
        rememberVectorPainter(imageVector), onClick, modifier, backgroundColor, size, iconSize, padding, enabled,
        tint = tint,
    )
}

/** The toolbar's text action (e.g. Post); shows a spinner and takes no clicks while loading. */
@Composable
fun TextActionButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    loading: Boolean = false,
) {
    // loading comes before enabled and both are Boolean, so a mismatch with ActionButton's
    // parameter order would still compile.
    ActionButton(text, onClick, modifier, loading, enabled, ButtonDefaults.textButtonColors())
}
