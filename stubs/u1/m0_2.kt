package u1

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.Hyphens
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.text.style.TextGeometricTransform
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

/** Stand-in for the minified androidx.compose.ui.text.TextStyle (compiled-form copy$default). */
object m0_2 {
    @JvmStatic fun c(
        style: TextStyle, color: Long, fontSize: Long, fontWeight: FontWeight?, fontStyle: FontStyle?,
        fontSynthesis: FontSynthesis?, fontFamily: FontFamily?, fontFeatureSettings: String?, letterSpacing: Long,
        baselineShift: BaselineShift?, textGeometricTransform: TextGeometricTransform?, localeList: LocaleList?,
        background: Long, textDecoration: TextDecoration?, shadow: Shadow?, textAlign: TextAlign?,
        textDirection: TextDirection?, lineHeight: Long, textIndent: TextIndent?, platformStyle: PlatformTextStyle?,
        lineHeightStyle: LineHeightStyle?, lineBreak: LineBreak?, hyphens: Hyphens?, mask: Int, marker: Any?
    ): TextStyle {
        fun <T> v(bit: Int, given: T, default: T) = if (mask and (1 shl bit) != 0) default else given
        return style.copy(
            color = v(0, Color(color.toULong()), style.color), fontSize = v(1, textUnit(fontSize), style.fontSize),
            fontWeight = v(2, fontWeight, style.fontWeight), fontStyle = v(3, fontStyle, style.fontStyle),
            fontSynthesis = v(4, fontSynthesis, style.fontSynthesis), fontFamily = v(5, fontFamily, style.fontFamily),
            fontFeatureSettings = v(6, fontFeatureSettings, style.fontFeatureSettings),
            letterSpacing = v(7, textUnit(letterSpacing), style.letterSpacing),
            baselineShift = v(8, baselineShift, style.baselineShift),
            textGeometricTransform = v(9, textGeometricTransform, style.textGeometricTransform),
            localeList = v(10, localeList, style.localeList),
            background = v(11, Color(background.toULong()), style.background),
            textDecoration = v(12, textDecoration, style.textDecoration), shadow = v(13, shadow, style.shadow),
            textAlign = v(14, textAlign, style.textAlign)!!, textDirection = v(15, textDirection, style.textDirection)!!,
            lineHeight = v(16, textUnit(lineHeight), style.lineHeight), textIndent = v(17, textIndent, style.textIndent),
            platformStyle = v(18, platformStyle, style.platformStyle),
            lineHeightStyle = v(19, lineHeightStyle, style.lineHeightStyle),
            lineBreak = v(20, lineBreak, style.lineBreak)!!, hyphens = v(21, hyphens, style.hyphens)!!
        )
    }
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
