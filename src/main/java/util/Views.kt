package util

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat

/** The colour a theme attribute of this context points at. */
fun Context.getResourceEntry(attr: Int) = ViewUtils.getThemeColor(this, attr)

fun Context.colorFromResource(colorRes: Int) = ContextCompat.getColor(this, colorRes)

fun TextView.setTextAndShow(text: CharSequence?) {
    this.text = text
    visibility = View.VISIBLE
}
