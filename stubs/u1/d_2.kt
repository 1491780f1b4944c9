package u1

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle

/** Stand-in for the minified androidx.compose.ui.text.AnnotatedString. */
class d_2(val text: AnnotatedString) {
    constructor(text: String, spanStyles: List<AnnotatedString.Range<SpanStyle>>?, paragraphStyles: List<*>?, mask: Int, marker: Any?) : this(
        AnnotatedString(text, if (mask and 2 != 0 || spanStyles == null) emptyList() else spanStyles)
    )
}
