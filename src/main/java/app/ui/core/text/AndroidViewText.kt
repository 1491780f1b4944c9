/*
 * Embeds a platform TextView in Compose. The factory creates the view once, and update applies
 * text, gravity and colour on first composition and again whenever recomposition brings new
 * values, converting the Compose colour to an ARGB int.
 */
package app.ui.core.text

import android.widget.TextView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.viewinterop.AndroidView

/** Shows text in a platform TextView with the given gravity and colour. */
@Composable
fun AndroidViewText(text: String, gravity: Int, color: Color, modifier: Modifier = Modifier) {
    AndroidView(
        factory = { context -> TextView(context) },
        modifier = modifier,
        update = { view ->
            view.text = text
            view.gravity = gravity
            view.setTextColor(color.toArgb())
        },
    )
}
