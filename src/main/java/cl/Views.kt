/*
 * View helpers for looking up colours and for showing or hiding text and image views by their
 * content.
 */
package cl

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import util.ViewUtils

/**
 * Looks up a colour through ContextCompat.
 */
fun getColor(context: Context, colorRes: Int) = ContextCompat.getColor(context, colorRes)

/** A colour resource as [context]'s theme resolves it (ActionSheet passes colour resources). */
fun resolveColor(context: Context, colorRes: Int) = context.resources.getColor(colorRes, context.theme)

fun TextView.setTextOrHide(text: CharSequence?) = ViewUtils.setTextOrHide(this, text)

/** Shows [drawable], or hides the view when it is null. */
fun ImageView.setDrawableOrHide(drawable: Drawable?) {
    // The drawable is set even when it is null, which clears any previous image.
    setImageDrawable(drawable)
    // GONE also frees the view's space in the layout.
    visibility = if (drawable == null) View.GONE else View.VISIBLE
}
