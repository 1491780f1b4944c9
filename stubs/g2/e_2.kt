package g2

import androidx.compose.ui.unit.Density

/** Stand-in for the minified androidx.compose.ui.unit.Density. */
class e_2(val density: Density)
