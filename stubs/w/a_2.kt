package w

import androidx.compose.foundation.layout.Arrangement

/** Stand-in for the minified androidx.compose.foundation.layout.Arrangement. */
object a_2 {
    @JvmField val a = this
    fun d(): Arrangement.HorizontalOrVertical = Arrangement.SpaceAround
    fun g(): Arrangement.Horizontal = Arrangement.Start
    fun h(): Arrangement.Vertical = Arrangement.Top
}
