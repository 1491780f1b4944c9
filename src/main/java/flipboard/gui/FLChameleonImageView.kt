/*
 * An icon whose tint switches between white when inverted and the tint it was inflated with.
 */
package flipboard.gui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.ImageViewCompat

/** An icon that takes the colour of its background: tinted white when inverted (on dark). */
class FLChameleonImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    /**
     * This runs after the superclass constructor has applied the XML attributes, so it captures
     * the inflated tint, which may be null, and turning inversion off restores it.
     */
    private val defaultTint = ImageViewCompat.getImageTintList(this)

    fun setInverted(inverted: Boolean) {
        ImageViewCompat.setImageTintList(this, if (inverted) ColorStateList.valueOf(Color.WHITE) else defaultTint)
    }
}
