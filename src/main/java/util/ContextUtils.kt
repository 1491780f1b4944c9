/*
 * Resolves a colour resource and wraps it in DrawableTints' SRC_IN filter.
 */
package util

import android.content.Context
import androidx.core.content.ContextCompat

object ContextUtils {
    fun getColorFilter(context: Context, colorRes: Int) = DrawableTints.colorFilter(ContextCompat.getColor(context, colorRes))
}
