/*
 * Wraps Jetpack Compose Material buttons and icon buttons with app defaults for colour, shape,
 * tint and size. Every composable is stateless: the caller passes onClick and flags such as
 * enabled or loading, and they are applied again on each recomposition. The text buttons take
 * their default colours from FLButtonDefaults, and the icon buttons tint from R.color.icon_tint.
 * Some variants hand clicks to a Material button, while FLButtonWithLoading, FLIconButtonSized and
 * FLIconButtonPainter draw their own background and take clicks on a Box through the clickable
 * modifier.
 */
package ui.core.button

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ui.core.R
import ui.core.theme.FLTypography

/**
 * Shows a full-width pill button, because RoundedCornerShape(50) means 50 percent corners.
 * textColor is passed straight to Text, so it overrides the content colour in colors; by default
 * both use the same resource.
 */
@Composable
fun buttonM3(
    onClick: () -> Unit,
    text: String,
    modifier: Modifier = Modifier,
    textColor: Color = colorResource(R.color.button_content),
    textStyle: TextStyle = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
        textAlign = TextAlign.Center,
        lineHeight = 20.sp,
    ),
    colors: ButtonColors = ButtonDefaults.buttonColors(
        backgroundColor = colorResource(R.color.button_background),
        contentColor = colorResource(R.color.button_content),
    ),
) {
    // fillMaxWidth is chained after the caller's modifier, so the button always stretches to the
    // widest width that the earlier modifiers and the parent allow.
    Button(
        modifier = modifier.fillMaxWidth(),
        onClick = onClick,
        colors = colors,
        shape = RoundedCornerShape(50)
    ) {
        Text(
            text = text,
            color = textColor,
            style = textStyle
        )
    }
}

/**
 * Forwards enabled to Button, so the disabled colours in colors apply and clicks are blocked while
 * it is false.
 */
@Composable
fun FLButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: ButtonColors = FLButtonDefaults.buttonColors(),
    shape: Shape = MaterialTheme.shapes.small,
) {
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = shape,
        colors = colors,
    ) {
        Text(text = text)
    }
}

/**
 * Draws its own button so it can show a progress indicator either over the text or beside it.
 * Setting loading only changes what is drawn, so the caller must also clear enabled to stop clicks
 * while loading.
 */
@Composable
fun FLButtonWithLoading(
    text: String,
    textStyle: TextStyle = FLTypography.Button.textStyle,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    loading: Boolean = false,
    loadingBesideText: Boolean = false,
    enabled: Boolean = true,
    indicatorSize: Dp = 12.dp,
    colors: ButtonColors = FLButtonDefaults.buttonColors(),
    contentPadding: PaddingValues = PaddingValues(horizontal = 8.dp, vertical = 4.dp),
) {
    // Reads the enabled or disabled content colour from the ButtonColors State once, and uses it
    // for both the text and the indicator so they always match.
    val contentColor = colors.contentColor(enabled).value
    // Clip comes before background so the fill is rounded. Clickable comes before padding, so the
    // padded area also takes touches.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(4.dp))
            .background(colors.backgroundColor(enabled).value)
            .clickable(enabled = enabled, onClick = onClick)
            .padding(contentPadding),
        contentAlignment = Alignment.Center
    ) {
        // With loadingBesideText, the indicator sits in a slot to the left of the text; otherwise
        // it is laid over the text.
        if (loadingBesideText) {
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The slot keeps the same width whether or not it is loading, so the text does not
                // jump. With the default 12 dp, the row is 12 + 6 + text + 6 + 12 dp wide.
                if (loading) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(indicatorSize),
                        color = contentColor,
                        strokeWidth = 2.dp
                    )
                } else {
                    Spacer(modifier = Modifier.size(indicatorSize))
                }
                Text(
                    text = text,
                    modifier = Modifier.padding(horizontal = 6.dp),
                    color = contentColor,
                    style = textStyle
                )
                // Balances the indicator slot so the text stays centred
                Spacer(modifier = Modifier.size(indicatorSize))
            }
        } else {
            // Both children share one centred Box, so the indicator lands on the middle of the
            // hidden text.
            Box(contentAlignment = Alignment.Center) {
                // The text stays in the layout while loading so the button keeps its size
                Text(
                    text = text,
                    color = if (loading) Color.Transparent else contentColor,
                    style = textStyle
                )
                // Declared after the Text, so it is drawn on top of the transparent label.
                if (loading) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(indicatorSize),
                        color = contentColor,
                        strokeWidth = 2.dp
                    )
                }
            }
        }
    }
}


/**
 * Material IconButton does not dim a tint it is given, so the disabled look comes from the tint
 * computed here.
 */
@Composable
fun FLIconButton(
    imageVector: ImageVector,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    iconModifier: Modifier = Modifier,
    enabled: Boolean = true,
    contentDescription: String = "",
    tint: Color = colorResource(R.color.icon_tint)
) {
    // copy keeps the RGB of tint and replaces its alpha with ContentAlpha.disabled instead of
    // multiplying it.
    val iconTint = if (enabled) tint else tint.copy(alpha = ContentAlpha.disabled)
    IconButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled
    ) {
        Icon(
            imageVector = imageVector,
            contentDescription = contentDescription,
            modifier = iconModifier,
            tint = iconTint
        )
    }
}

/**
 * Gives a fixed square target with a rounded background. With the defaults, the 24 dp icon is
 * centred in 48 dp, leaving 12 dp on each side.
 */
@Composable
fun FLIconButtonSized(
    imageVector: ImageVector,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    backgroundColor: Color = colorResource(R.color.icon_background),
    size: Dp = 48.dp,
    iconSize: Dp = 24.dp,
    cornerRadius: Dp = 6.dp,
    enabled: Boolean = true,
    contentDescription: String = "",
    tint: Color = colorResource(R.color.icon_tint),
) {
    val iconTint = if (enabled) tint else tint.copy(alpha = ContentAlpha.disabled)
    // Role.Button gives the Box the same accessibility role a Material button would report.
    Box(
        modifier = modifier
            .size(size)
            .background(backgroundColor, RoundedCornerShape(cornerRadius))
            .clickable(enabled = enabled, role = Role.Button, onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            imageVector = imageVector,
            contentDescription = contentDescription,
            modifier = Modifier.size(iconSize),
            tint = iconTint
        )
    }
}

/**
 * icon is a drawable resource id, loaded through painterResource each time this composes. The
 * disabled tint is worked out inline, in the same way as the other icon buttons.
 */
@Composable
fun FLIconButtonRes(
    icon: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    contentDescription: String = "",
    tint: Color = colorResource(R.color.icon_tint)
) {
    IconButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled
    ) {
        Icon(
            painter = painterResource(icon),
            contentDescription = contentDescription,
            tint = if (enabled) tint else tint.copy(alpha = ContentAlpha.disabled)
        )
    }
}

/**
 * A null backgroundColor skips the background modifier, so only the icon is drawn; the size and
 * click area still apply.
 */
@Composable
fun FLIconButtonPainter(
    painter: Painter,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    backgroundColor: Color? = null,
    size: Dp = 48.dp,
    iconSize: Dp = 24.dp,
    cornerRadius: Dp = 6.dp,
    enabled: Boolean = true,
    contentDescription: String = "",
    tint: Color = colorResource(R.color.icon_tint)
) {
    val iconTint = if (enabled) tint else tint.copy(alpha = ContentAlpha.disabled)
    val sizedModifier = modifier.size(size)
    // The size is applied before the optional background and before clickable, so both cover
    // exactly size by size.
    Box(
        modifier = (
            if (backgroundColor != null) {
                sizedModifier.background(backgroundColor, RoundedCornerShape(cornerRadius))
            } else {
                sizedModifier
            }
        ).clickable(enabled = enabled, role = Role.Button, onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painter,
            contentDescription = contentDescription,
            modifier = Modifier.size(iconSize),
            tint = iconTint
        )
    }
}

/**
 * Passes colors to OutlinedButton, so the outline style keeps the app defaults from
 * outlinedButtonColors.
 */
@Composable
fun FLOutlineButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: ButtonColors = FLButtonDefaults.outlinedButtonColors(),
) {
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        colors = colors
    ) {
        Text(text = text)
    }
}

/**
 * Passes colors to TextButton; the default is FLButtonDefaults.textButtonColors.
 */
@Composable
fun FLTextButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: ButtonColors = FLButtonDefaults.textButtonColors(),
) {
    TextButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        colors = colors
    ) {
        Text(text = text)
    }
}
