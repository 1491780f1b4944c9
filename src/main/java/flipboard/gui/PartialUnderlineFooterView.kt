/*
 * Shows a string resource's HTML as plain text and underlines only the characters covered by the
 * first HTML span. The continue button is looked up lazily, so reading it after init finds it in
 * the inflated layout.
 */
package flipboard.gui

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.widget.FrameLayout
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.resources.StringIds

class PartialUnderlineFooterView
constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val continueButton by bindViewInView<IconButton>(ResourceIds.continueButton)

    init {
        inflate(context, LayoutIds.partialUnderlineFooter, this)

        val textContainer = findViewById<FLPartialUnderlineTextView>(ResourceIds.underlineText)
        val text = context.getString(StringIds.partialUnderlineFooterText)
        val spanned = Html.fromHtml(text)
        // Offsets from spanned still index this plain text, because toString keeps every character
        // and drops only the markup.
        textContainer.text = spanned.toString()

        // Underline only the range covered by the first span of the HTML text
        with (spanned.getSpans(0, text.length, Any::class.java)) {
            if (isNotEmpty()) {
                val spanStart = spanned.getSpanStart(this[0])
                val spanEnd = spanned.getSpanEnd(this[0])

                // getSpanStart and getSpanEnd return -1 for a span that is not attached, so the
                // underline bounds are left unset in that case.
                if (spanStart != -1 && spanEnd != -1) {
                    textContainer.setUnderlineLowerBound(spanStart)
                    textContainer.setUnderlineUpperBound(spanEnd)
                }
            }
        }
    }
}
