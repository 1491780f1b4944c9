package d1

import androidx.compose.ui.graphics.vector.ImageVector

/** Stand-in for the minified androidx.compose.ui.graphics.vector.ImageVector. */
class c_2(val vector: ImageVector)
