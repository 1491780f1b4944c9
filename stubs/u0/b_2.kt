package u0

import androidx.compose.ui.Alignment

/** Stand-in for the minified androidx.compose.ui.Alignment. */
class b_2 private constructor() {
    object a {
        fun e(): Alignment = Alignment.Center
        fun i(): Alignment.Vertical = Alignment.CenterVertically
        fun k(): Alignment.Horizontal = Alignment.Start
        fun l(): Alignment.Vertical = Alignment.Top
        fun o(): Alignment = Alignment.TopStart
    }
}
