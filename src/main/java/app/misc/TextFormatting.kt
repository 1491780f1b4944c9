/*
 * Converts server text that may carry HTML into plain display text, using legacy mode; a null
 * input returns null without any parsing.
 */
package app.misc

import androidx.core.text.HtmlCompat

object TextFormatting {
    /** Server text ready to show: entities such as &amp; decoded, tags dropped, ends trimmed. */
    fun toDisplayText(text: String?): String? = text?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim() }
}
