/*
 * Abstract FrameLayout base holding a tile's image, title and two subtitle views; subclasses must
 * assign all four lateinit fields before anything reads them, or the read throws
 * UninitializedPropertyAccessException.
 */
package flipboard.gui.section.item

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

/** A tile showing one item: image, title and two lines of secondary text; subclasses inflate the views. */
abstract class Tile(context: Context, attrs: AttributeSet?, defStyle: Int) : FrameLayout(context, attrs, defStyle) {
    lateinit var imageView: ImageView
    lateinit var titleView: TextView
    lateinit var primarySubTitleView: TextView
    lateinit var secondarySubTitleView: TextView
}
