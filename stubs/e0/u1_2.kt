/*
 * b wraps its text in an AnnotatedString and calls c. It moves its default bits 15 and 16
 * (onTextLayout, style) up to 16 and 17, and sets bit 15 so that inlineContent takes its default;
 * for example, 0x10000 becomes 0x28000. changed and changed1 are never read.
 */
@file:Suppress("UNCHECKED_CAST")

package e0

import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import j0.l_2
import u0.h_2
import u1.f0_2

/** Stand-in for the minified androidx.compose.material.TextKt (colors and text units as raw Longs). */
object u1_2 {
    @JvmStatic fun b(
        text: String?, modifier: h_2?, color: Long, fontSize: Long, fontStyle: FontStyle?, fontWeight: FontWeight?,
        fontFamily: FontFamily?, letterSpacing: Long, textDecoration: TextDecoration?, textAlign: TextAlign?,
        lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int,
        onTextLayout: ((f0_2) -> Unit)?, style: TextStyle?, composer: l_2, changed: Int, changed1: Int, default: Int
    ) = c(
        AnnotatedString(text ?: ""), modifier, color, fontSize, fontStyle, fontWeight, fontFamily,
        letterSpacing, textDecoration, textAlign, lineHeight, overflow, softWrap, maxLines, minLines, null,
        onTextLayout, style, composer, changed, changed1, (default and 0x7fff) or ((default and 0x18000) shl 1) or 0x8000
    )

    /** Text(AnnotatedString, …, inlineContent, onTextLayout, style). */
    @JvmStatic fun c(
        text: AnnotatedString, modifier: h_2?, color: Long, fontSize: Long, fontStyle: FontStyle?, fontWeight: FontWeight?,
        fontFamily: FontFamily?, letterSpacing: Long, textDecoration: TextDecoration?, textAlign: TextAlign?,
        lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, inlineContent: Map<*, *>?,
        onTextLayout: ((f0_2) -> Unit)?, style: TextStyle?, composer: l_2, changed: Int, changed1: Int, default: Int
    ) {
        fun d(bit: Int) = default and (1 shl bit) != 0
        composer.emit {
            Text(
                text,
                if (d(1)) Modifier else modifier!!,
                if (d(2)) Color.Unspecified else Color(color.toULong()),
                u1.textUnit(if (d(3)) 0L else fontSize),
                if (d(4)) null else fontStyle,
                if (d(5)) null else fontWeight,
                if (d(6)) null else fontFamily,
                u1.textUnit(if (d(7)) 0L else letterSpacing),
                if (d(8)) null else textDecoration,
                if (d(9)) null else textAlign,
                u1.textUnit(if (d(10)) 0L else lineHeight),
                if (d(11)) TextOverflow.Clip else f0_2.overflow(overflow),
                if (d(12)) true else softWrap,
                if (d(13)) Int.MAX_VALUE else maxLines,
                if (d(14)) 1 else minLines,
                if (d(15)) emptyMap() else inlineContent as Map<String, InlineTextContent>,
                if (d(16) || onTextLayout == null) ({}) else ({ onTextLayout(f0_2(it)) }),
                if (d(17)) LocalTextStyle.current else style!!
            )
        }
    }
}
