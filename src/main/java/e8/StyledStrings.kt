/*
 * Builds a formatted string resource as an annotated string, with the inserted argument in bold
 * and in the given colour.
 */
package e8

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight

object StyledStrings {
    /** Stability bits of this object's parameters, as read into callers' changed masks. */
    const val stableFlags = 0

    /** The string resource formatted with arg, the arg part drawn in the colour and bold. */
    @Composable
    fun formatHighlighted(@ColorRes color: Int, @StringRes format: Int, arg: String): AnnotatedString {
        val text = stringResource(format, arg)
        val highlight = SpanStyle(color = colorResource(color), fontWeight = FontWeight.Bold)
        return buildAnnotatedString {
            append(text)
            // Only the first occurrence is styled, even when it sits in the format's own words:
            // arg "Bo" in "Bob invited Bo" styles the start of Bob.
            val start = text.indexOf(arg)
            // An empty arg would match at 0 with nothing to style, so it is skipped; an arg that
            // is not found leaves the text plain.
            if (arg.isNotEmpty() && start >= 0) addStyle(highlight, start, start + arg.length)
        }
    }
}
