/*
 * Adapts a ValidImage to ImageSpecBase. The url, size, dominant colors, focal point and
 * transparency are copied into fields once, when the object is built. getUrlForSize instead asks
 * the image on each call, passing the requested size together with the x and y dpi from Screen's
 * display metrics.
 */
package app.misc

import android.graphics.PointF
import com.flipboard.data.models.ValidImage
import screen.Screen

class ImageSpec(private val image: ValidImage) : ImageSpecBase() {
    private val url: String = image.url
    private val width: Int = image.width
    private val height: Int = image.height
    private val dominantColors: IntArray = image.dominantColors
    private val focalPoint: PointF = image.focalPoint
    private val transparent: Boolean = image.isTransparent

    override fun getUrl(): String {
        return this.url
    }

    override fun getUrlForSize(width: Int, height: Int): String {
        val metrics = Screen.displayMetrics
        return this.image.urlForSize(width, height, metrics.xdpi, metrics.ydpi)
    }

    override fun getWidth(): Int {
        return this.width
    }

    override fun getHeight(): Int {
        return this.height
    }

    override fun getDominantColors(): IntArray {
        return this.dominantColors
    }

    override fun getFocalPoint(): PointF? {
        return this.focalPoint
    }

    override fun isTransparent(): Boolean {
        return this.transparent
    }
}
