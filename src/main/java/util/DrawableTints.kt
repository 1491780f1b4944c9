/*
 * Recolours drawables in three ways: a plain SRC_IN filter, a tinted copy, and a state list that
 * swaps to the tinted copy while the drawable is pressed or focused.
 */
package util

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import androidx.core.graphics.drawable.DrawableCompat

object DrawableTints {
    fun colorFilter(color: Int) = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)

    /** A copy of [drawable] tinted with [color]. */
    fun tinted(drawable: Drawable?, color: Int): Drawable? =
        drawable?.constantState?.newDrawable()?.mutate()?.let { DrawableCompat.wrap(it).apply { setTint(color) } }

    /** [drawable] that shows tinted with [tintColor] while pressed or focused (0: no tint). */
    fun withStateTint(drawable: Drawable?, tintColor: Int): Drawable? {
        if (drawable == null || tintColor == 0) return drawable
        return StateListDrawable().apply {
            // newDrawable followed by mutate gives the copy its own state, so setTint does not
            // recolour the untinted drawable kept for the default state.
            val pressed = tinted(drawable, tintColor)
            addState(intArrayOf(android.R.attr.state_pressed), pressed)
            addState(intArrayOf(android.R.attr.state_focused), pressed)
            // The empty state set matches every state and StateListDrawable uses the first match,
            // so this entry must be added last.
            addState(intArrayOf(), drawable)
        }
    }
}
