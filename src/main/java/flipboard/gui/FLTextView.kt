/*
 * Keeps the link colours this view had right after construction, so setInverted(false) can bring
 * them back after setInverted(true) has forced white links.
 */
package flipboard.gui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** The app's text view; on a dark (inverted) background its links turn white. */
open class FLTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    private val defaultLinkColors = linkTextColors

    fun setInverted(inverted: Boolean) {
        if (inverted) setLinkTextColor(Color.WHITE) else setLinkTextColor(defaultLinkColors)
    }
}
