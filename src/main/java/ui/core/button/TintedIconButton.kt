/*
 * Wraps Material IconButton so the icon keeps a caller-chosen tint, which defaults to the local
 * content colour.
 */
package ui.core.button

import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/** An icon button drawing its icon in tint, dimmed while disabled. */
@Composable
fun TintedIconButton(
    imageVector: ImageVector,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    iconModifier: Modifier = Modifier,
    enabled: Boolean = true,
    contentDescription: String? = null,
    tint: Color = LocalContentColor.current,
) {
    IconButton(onClick, modifier, enabled) {
        // enabled drives both the button and the tint. When it is false, IconButton ignores clicks
        // and the same tint is drawn at ContentAlpha.disabled, so a red icon turns faint red
        // rather than grey.
        Icon(imageVector, contentDescription, iconModifier, if (enabled) tint else tint.copy(alpha = ContentAlpha.disabled))
    }
}
