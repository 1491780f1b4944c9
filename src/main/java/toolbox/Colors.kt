package toolbox

import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

fun getColor(context: Context, @ColorRes id: Int) = ContextCompat.getColor(context, id)
