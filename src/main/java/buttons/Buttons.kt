/*
 * Shared Material button composables. All icon buttons funnel into PainterIconButton, which sizes
 * the touch target and the icon and dims the tint when disabled. The text buttons wrap Material
 * Button or TextButton with the app's text styles. AppButtonDefaults supplies the faint colours
 * that SecondaryButton uses by default.
 */
package buttons

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import typography.TextStyles

/** An icon button whose tint is dimmed while disabled. */
@Composable
fun PainterIconButton(
    painter: Painter,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    buttonSize: Dp = 48.dp,
    iconSize: Dp = 24.dp,
    contentDescription: String? = null,
    tint: Color = LocalContentColor.current,
) {
    // The button size goes on the modifier, so it sets the touch target, which is 48.dp by
    // default.
    IconButton(onClick, modifier.size(buttonSize), enabled) {
        // A disabled icon keeps its colour but takes ContentAlpha.disabled as its alpha.
        Icon(
            painter, contentDescription, Modifier.size(iconSize),
            if (enabled) tint else tint.copy(alpha = ContentAlpha.disabled),
        )
    }
}

/**
 * Turns an ImageVector into a painter that is remembered across recompositions, and keeps the
 * default 48 and 24 dp sizes.
 */
@Composable
fun AppIconButton(
    imageVector: ImageVector,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    tint: Color = LocalContentColor.current,
) {
    PainterIconButton(rememberVectorPainter(imageVector), onClick, modifier, enabled, tint = tint)
}

/**
 * Forwards everything to AppIconButton unchanged.
 */
@Composable
fun IconActionButton(
    imageVector: ImageVector,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    tint: Color = LocalContentColor.current,
) {
    AppIconButton(imageVector, onClick, modifier, enabled, tint)
}

/**
 * Also forwards everything to AppIconButton unchanged.
 */
@Composable
fun ToolbarIconButton(
    imageVector: ImageVector,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    tint: Color = LocalContentColor.current,
) {
    AppIconButton(imageVector, onClick, modifier, enabled, tint)
}

/**
 * A filled button. While loading it keeps its size, hides the text under a spinner and takes no
 * clicks.
 */
@Composable
fun ActionButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    loading: Boolean = false,
    enabled: Boolean = true,
    colors: ButtonColors = ButtonDefaults.buttonColors(),
) {
    // Loading disables the button, so no click arrives while the spinner turns.
    Button(onClick, modifier, enabled && !loading, colors = colors) {
        // Text and spinner sit stacked in one Box, centred on each other.
        Box(contentAlignment = Alignment.Center) {
            // The text stays laid out but transparent, so the width does not change when loading
            // starts.
            Text(text, color = if (loading) Color.Transparent else Color.Unspecified, style = TextStyles.Body.medium)
            if (loading) {
                // A 16.dp spinner with a 2.dp stroke, drawn in the button's current content
                // colour.
                CircularProgressIndicator(Modifier.size(16.dp), LocalContentColor.current, 2.dp)
            }
        }
    }
}

/** A compact filled button, e.g. the "+" next to a section header. */
@Composable
fun SmallButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true) {
    // Tighter padding than the Material default keeps the button compact.
    Button(onClick, modifier, enabled, contentPadding = PaddingValues(horizontal = 8.dp, vertical = 2.dp)) {
        Text(text, style = TextStyles.Body.small())
    }
}

/**
 * A filled button that uses the faint secondary colours unless other colours are passed.
 */
@Composable
fun SecondaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: ButtonColors = AppButtonDefaults.secondaryButtonColors(),
) {
    Button(onClick, modifier, enabled, colors = colors) {
        Text(text, style = TextStyles.Body.medium)
    }
}

/** A text button; highlighted shows its text in the accent colour and bold. */
@Composable
fun AppTextButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    highlighted: Boolean = false,
) {
    TextButton(onClick, modifier, enabled) {
        // The accent colour shows only when the button is enabled, so a disabled highlighted
        // button keeps the disabled colour but stays bold.
        Text(
            text,
            color = if (highlighted && enabled) MaterialTheme.colors.primary else Color.Unspecified,
            fontWeight = if (highlighted) FontWeight.Bold else null,
            style = TextStyles.Body.medium,
        )
    }
}

object AppButtonDefaults {
    /**
     * Uses onSurface at 8 percent alpha as the background and full onSurface for content; it reads
     * these from the theme, so it must be composable.
     */
    @Composable
    fun secondaryButtonColors(): ButtonColors = ButtonDefaults.buttonColors(
        backgroundColor = MaterialTheme.colors.onSurface.copy(alpha = 0.08f),
        contentColor = MaterialTheme.colors.onSurface,
    )
}
