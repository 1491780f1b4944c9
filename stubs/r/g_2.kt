package r

import androidx.compose.animation.AnimatedVisibilityScope

/** Stand-in for the minified androidx.compose.animation.AnimatedVisibilityScope. */
class g_2(val scope: AnimatedVisibilityScope)
