/*
 * Text and drawable helpers for views and contexts.
 */
package extensions

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/** Shows [text], or hides the view when there is none. */
fun TextView.set(text: CharSequence?) {
    this.text = text
    visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
}

/**
 * The result is nullable, as ContextCompat.getDrawable declares it.
 */
fun Context.loadDrawable(@DrawableRes id: Int) = ContextCompat.getDrawable(this, id)
