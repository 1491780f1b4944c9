/*
 * A thin wrapper over Coil's AsyncImage: url is the request model and goes straight to the loader.
 * The first arguments go by position and alignment and contentScale go by name, with no
 * placeholder or error image set.
 */
package app.ui.image

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage

/** An image loaded from url; nothing is drawn while it loads or when it fails. */
@Composable
fun NetworkImage(
    url: String?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
) {
    AsyncImage(url, contentDescription, modifier, alignment = alignment, contentScale = contentScale)
}
