package u1

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextGeometricTransform
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

/** Stand-in for the minified androidx.compose.ui.text.SpanStyle (compiled-form default constructor). */
class a0_2(
    color: Long, fontSize: Long, fontWeight: FontWeight?, fontStyle: FontStyle?, fontSynthesis: FontSynthesis?,
    fontFamily: FontFamily?, fontFeatureSettings: String?, letterSpacing: Long, baselineShift: BaselineShift?,
    textGeometricTransform: TextGeometricTransform?, localeList: LocaleList?, background: Long,
    textDecoration: TextDecoration?, shadow: Shadow?, private val mask: Int, marker: Any?
) {
    private fun <T> v(bit: Int, given: T, default: T) = if (mask and (1 shl bit) != 0) default else given
    val style = SpanStyle(
        v(0, Color(color.toULong()), Color.Unspecified), textUnit(v(1, fontSize, 0L)), v(2, fontWeight, null),
        v(3, fontStyle, null), v(4, fontSynthesis, null), v(5, fontFamily, null), v(6, fontFeatureSettings, null),
        textUnit(v(7, letterSpacing, 0L)), v(8, baselineShift, null), v(9, textGeometricTransform, null),
        v(10, localeList, null), v(11, Color(background.toULong()), Color.Unspecified), v(12, textDecoration, null),
        v(13, shadow, null)
    )
}

/** A compiled-form packed TextUnit (type in the high bits, float bits low) as a real TextUnit. */
internal fun textUnit(packed: Long): TextUnit {
    val value = Float.fromBits(packed.toInt())
    return when (packed and 0xFF00000000L) {
        0x100000000L -> value.sp
        0x200000000L -> value.em
        else -> TextUnit.Unspecified
    }
}
