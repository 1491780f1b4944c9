/*
 * Context shortcuts: drawables load through AppCompatResources, and theme colours are looked up
 * through ViewUtils.
 */
package app.extensions

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import util.ViewUtils

fun Context.getDrawableCompat(@DrawableRes drawableRes: Int) = AppCompatResources.getDrawable(this, drawableRes)

/** The colour a theme attribute of this context points at. */
fun Context.getColorFromAttr(attr: Int) = ViewUtils.getThemeColor(this, attr)
