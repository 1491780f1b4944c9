package flipboard.gui

import android.content.Context
import android.util.AttributeSet

/** A text view for fixed, non-interactive labels (tile overlays). */
class FLStaticTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FLTextView(context, attrs)
