package w

import androidx.compose.foundation.layout.ColumnScope

/** Stand-in for the minified androidx.compose.foundation.layout.ColumnScope. */
class j_2(val scope: ColumnScope)
