/*
 * Draws a circular avatar in Compose. The box is sized, clipped to a circle, filled and bordered,
 * and then holds either a remote image loaded with Coil or bold initials derived from the name.
 * The box becomes clickable only when a handler is given.
 */
package avatar

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

/** Up to two initials of a name: "Ann Lee" gives "AL", "ann" gives "A". */
internal fun initials(name: String): String =
    name.split(' ').filter { it.isNotBlank() }.take(2).joinToString("") { it.take(1).uppercase() }

/**
 * A round avatar: the image at imageUrl, or the name's initials on backgroundColor when there is
 * no image. A non-null onClick makes it clickable.
 */
@Composable
fun Avatar(
    size: Dp,
    name: String,
    imageUrl: String?,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    backgroundColor: Color = Color.LightGray,
    textColor: Color = Color.White,
    borderColor: Color = Color.Transparent,
    borderWidth: Dp = 0.dp,
    onClick: (() -> Unit)? = null,
) {
    // Clip comes before background, so the fill is round. The border draws its own circle, and
    // clickable comes after the clip, so its ripple stays inside the circle.
    Box(
        modifier
            .size(size)
            .clip(CircleShape)
            .background(backgroundColor)
            .border(BorderStroke(borderWidth, borderColor), CircleShape)
            .let { if (onClick != null) it.clickable(onClick = onClick) else it },
        contentAlignment = Alignment.Center,
    ) {
        // A blank URL counts as no image, so the initials show.
        if (imageUrl.isNullOrBlank()) {
            // Text size is 40 percent of the avatar size, so a 40.dp avatar gets 16.sp initials.
            Text(initials(name), color = textColor, fontSize = (size.value * 0.4f).sp, fontWeight = FontWeight.Bold)
        } else {
            // Crop fills the whole circle, and with no description the name is read out.
            AsyncImage(imageUrl, contentDescription ?: name, Modifier.size(size), contentScale = ContentScale.Crop)
        }
    }
}
