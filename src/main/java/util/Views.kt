/*
 * setTextAndShow makes the view visible even for null or empty text, unlike
 * ViewUtils.setTextOrHide.
 */
package util

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat

fun Context.colorFromResource(colorRes: Int) = ContextCompat.getColor(this, colorRes)

fun TextView.setTextAndShow(text: CharSequence?) {
    this.text = text
    visibility = View.VISIBLE
}
