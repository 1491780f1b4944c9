/*
 * Turns a string into display text whose section-link titles are coloured and clickable.
 */
package extensions

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.text.BidiFormatter
import com.flipboard.data.models.ValidSectionLink

/** The text wrapped for its own direction, each link's title in it in [linkColor] and opening the link through [onClick]. */
fun String.bidiwrap(links: List<ValidSectionLink>?, linkColor: Int, onClick: (ValidSectionLink) -> Unit): CharSequence {
    // Wrapping can add direction marks, so link positions are searched for in the wrapped text.
    val text = SpannableStringBuilder(BidiFormatter.getInstance().unicodeWrap(this))
    links.orEmpty().forEach { link ->
        val title = link.title?.takeIf { it.isNotEmpty() } ?: return@forEach
        // Only the first occurrence of a title is marked, and a title missing from the text is
        // skipped.
        val start = text.indexOf(title).takeIf { it >= 0 } ?: return@forEach
        // Colour and click share one range, so the whole title acts as the link.
        text.setSpan(ForegroundColorSpan(linkColor), start, start + title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = onClick(link)
        }, start, start + title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return text
}
