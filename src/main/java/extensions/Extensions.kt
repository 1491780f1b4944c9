/*
 * Assorted view, colour and text helpers, most of which delegate straight to a platform or app
 * call.
 */
package extensions

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import app.misc.ActivityUtils
import cl.setTextOrHide
import flipboard.activities.FlipboardActivity
import flipboard.gui.FLChameleonImageView

/** Tints the icon for a dark ([inverted]) or light background and sets its selected state. */
fun FLChameleonImageView.applyInverted(inverted: Boolean, selected: Boolean) {
    setInverted(inverted)
    isSelected = selected
}

fun View.findActivity(): FlipboardActivity = ActivityUtils.findActivity(this)

/**
 * String.format uses the default locale, so digits and separators follow the device settings.
 */
fun formatText(format: String, vararg args: Any?) = String.format(format, *args)

/** The value this fraction (0..1) picks between [start] and [end]. */
fun Float.lerp(start: Float, end: Float) = start + (end - start) * this

object ColorUtils {
    fun getColor(context: Context, @ColorRes colorRes: Int) = ContextCompat.getColor(context, colorRes)

    /**
     * Maps both null and an empty string to null and passes any other text through.
     */
    fun nullIfEmpty(text: String?) = if (text.isNullOrEmpty()) null else text

    /** A boolean theme attribute of [context], or [default] when the theme does not set it. */
    fun getThemeBoolean(context: Context, attr: Int, default: Boolean): Boolean {
        val value = TypedValue()
        // resolveAttribute follows references. An unset attribute, or one holding a non-boolean
        // value such as a colour, gives default.
        return if (context.theme.resolveAttribute(attr, value, true) && value.type == TypedValue.TYPE_INT_BOOLEAN) value.data != 0 else default
    }
}

object TextUtils {
    fun setTextOrGone(textView: TextView, text: CharSequence?) = textView.setTextOrHide(text)

    /**
     * Reads the system resources, so no Context is needed; the result is in pixels.
     */
    fun screenWidth() = Resources.getSystem().displayMetrics.widthPixels
}
