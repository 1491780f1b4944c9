package u1

import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.TextOverflow

/** Stand-in for the minified androidx.compose.ui.text.TextLayoutResult. */
class f0_2(val result: TextLayoutResult) {
    fun e(): Boolean = result.didOverflowHeight

    companion object {
        /** A compiled-form TextOverflow (1 Clip, 2 Ellipsis, 3 Visible) as the real value. */
        fun overflow(value: Int): TextOverflow = when (value) {
            2 -> TextOverflow.Ellipsis
            3 -> TextOverflow.Visible
            else -> TextOverflow.Clip
        }
    }
}
