/*
 * Subclasses supply every value. Only the focal point may be null, so callers need another
 * placement when it is absent.
 */
package app.misc

import android.graphics.PointF

/** An image as the image views size and place it: its URL (also for a given size), size, colors and focal point. */
abstract class ImageSpecBase {
    abstract fun getUrl(): String

    abstract fun getUrlForSize(width: Int, height: Int): String

    abstract fun getWidth(): Int

    abstract fun getHeight(): Int

    abstract fun getDominantColors(): IntArray

    abstract fun getFocalPoint(): PointF?

    abstract fun isTransparent(): Boolean
}
