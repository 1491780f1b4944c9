/*
 * A text view that sets the pinned-item string when constructed, after the XML attributes are
 * applied, so it replaces any text set in the layout.
 */
package com.flipboard.ui.core.tag

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import flipboard.app.R

/** The "Pinned" tag shown on a section's pinned item. */
class PinnedItemTag(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    init {
        setText(R.string.pinned_item_tag)
    }
}
