/*
 * Small sharing helpers: finding web links in text, a file's MIME type, and closing a half-open
 * bottom sheet.
 */
package common

import android.webkit.MimeTypeMap
import com.flipboard.bottomsheet.BottomSheetLayout
import java.io.File

object UrlExtractor {
    /**
     * A match runs to the next space, angle bracket or quote, so a full stop written right after a
     * link stays in the match.
     */
    private val url = Regex("https?://[^\\s<>\"]+")

    /** The web addresses in [text], in order; at most [limit] of them (0: all). */
    fun getUrlsFromText(text: String, limit: Int): List<String> =
        url.findAll(text).map { it.value }.let { if (limit > 0) it.take(limit) else it }.toList()
}

/** The MIME type the file's extension stands for (null if unknown). */
fun getMimeType(file: File): String? = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase())

/** A sheet left half open is closed instead. */
fun keepCollapsed(layout: BottomSheetLayout) {
    if (layout.state == BottomSheetLayout.State.PEEKED) layout.dismissSheet()
}
