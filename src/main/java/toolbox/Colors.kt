package toolbox

import android.content.Context
<<<<<<< HEAD
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

fun getColor(context: Context, @ColorRes id: Int) = ContextCompat.getColor(context, id)
=======
import androidx.core.content.ContextCompat

fun colorOf(context: Context, colorRes: Int) = ContextCompat.getColor(context, colorRes)

fun getColor(context: Context, colorRes: Int) = colorOf(context, colorRes)
>>>>>>> main
