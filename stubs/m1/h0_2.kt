package m1

import androidx.compose.ui.layout.MeasurePolicy

/** Stand-in for the minified androidx.compose.ui.layout.MeasurePolicy. */
class h0_2(val policy: MeasurePolicy)
