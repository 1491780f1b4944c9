/*
 * Image metadata, with a chooser among the sized variants.
 */
package com.flipboard.data.models

import android.graphics.PointF

/** An image known to have a URL; the sized URLs, when the server gave them, serve smaller views. */
data class ValidImage(
    val url: String,
    val width: Int = 0,
    val height: Int = 0,
    val dominantColors: IntArray = IntArray(0),
    val focalPoint: PointF = PointF(0.5f, 0.5f),
    val isTransparent: Boolean = false,
    val smallUrl: String? = null,
    val mediumUrl: String? = null,
    val largeUrl: String? = null,
) {
    /** The smallest sized URL covering the asked pixels (dpi above 320 asks one step larger). */
    fun urlForSize(width: Int, height: Int, xdpi: Float, ydpi: Float): String {
        // The larger side sets the need, doubled above 320 dpi, so 300 by 200 at 400 dpi needs
        // 600.
        val side = maxOf(width, height) * (if (maxOf(xdpi, ydpi) > 320f) 2 else 1)
        // The first variant that is both present and big enough wins, and a missing one passes to
        // the next, ending at url; a need of 600 takes largeUrl if present and url otherwise.
        return when {
            side <= 240 && smallUrl != null -> smallUrl
            side <= 500 && mediumUrl != null -> mediumUrl
            side <= 1000 && largeUrl != null -> largeUrl
            else -> url
        }
    }

    companion object {
        /**
         * A null or blank URL gives no image.
         */
        fun create(url: String?): ValidImage? = if (url.isNullOrBlank()) null else ValidImage(url)
    }
}
