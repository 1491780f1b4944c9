package g2

import androidx.compose.ui.unit.LayoutDirection

/** Stand-in for the minified androidx.compose.ui.unit.LayoutDirection. */
class r_2(val direction: LayoutDirection)
