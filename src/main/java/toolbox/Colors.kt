/*
 * Resolve a colour resource to an ARGB int for the given context; getColor only forwards to
 * colorOf.
 */
package toolbox

import android.content.Context
import androidx.core.content.ContextCompat

fun colorOf(context: Context, colorRes: Int) = ContextCompat.getColor(context, colorRes)

fun getColor(context: Context, colorRes: Int) = colorOf(context, colorRes)
