/*
 * An image view with helpers to set a drawable, or to clear it by setting null, which leaves the
 * view empty.
 */
package flipboard.gui

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** The app's image view for item and section media. */
class FLMediaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    fun setDrawable(drawable: Drawable?) = setImageDrawable(drawable)

    fun clear() = setImageDrawable(null)
}
