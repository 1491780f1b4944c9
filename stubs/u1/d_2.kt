package u1

import androidx.compose.ui.text.AnnotatedString

/** Stand-in for the minified androidx.compose.ui.text.AnnotatedString. */
class d_2(val text: AnnotatedString) {
    constructor(text: String, spanStyles: List<b_2<a0_2>>?, paragraphStyles: List<*>?, mask: Int, marker: Any?) : this(
        AnnotatedString(text, if (mask and 2 != 0 || spanStyles == null) emptyList() else spanStyles.map { it.range })
    )

    /** Stand-in for AnnotatedString.Range. */
    class b_2<T>(item: a0_2, start: Int, end: Int) {
        val range = AnnotatedString.Range(item.style, start, end)
    }
}
