/*
 * Forwards to Avatar with the given size, name, image URL and modifier. It adds defaults of its
 * own: light grey behind the image, a zero-width border and a null onClick.
 */
package z7

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import avatar.Avatar

object Avatars {
    @Composable
    fun avatar(
        size: Dp,
        name: String,
        imageUrl: String?,
        modifier: Modifier = Modifier,
        backgroundColor: Color = Color.LightGray,
        borderWidth: Dp = 0.dp,
        onClick: (() -> Unit)? = null,
    ) {
        Avatar(size, name, imageUrl, modifier, backgroundColor = backgroundColor, borderWidth = borderWidth, onClick = onClick)
    }
}
