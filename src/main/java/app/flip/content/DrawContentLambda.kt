/*
 * Masks drawn content with a rectangle filled by createFadeBrush, which is rebuilt from the width
 * on every draw.
 */
package app.flip.content

import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

/**
 * Draws the content, then the fade brush over it.
 */
internal object DrawContentLambda : Function1<ContentDrawScope, Unit> {
    override operator fun invoke(
        scope: ContentDrawScope,
    ) {
        // This order matters: DstIn keeps the content only where the brush is opaque, so it needs
        // content beneath it.
        scope.drawContent()
        scope.drawRect(
            brush = createFadeBrush(scope.size.width),
            blendMode = BlendMode.DstIn,
        )
    }
}
