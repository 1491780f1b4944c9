package x

import androidx.compose.foundation.lazy.LazyItemScope

/** Stand-in for the minified androidx.compose.foundation.lazy.LazyItemScope. */
class f_2(val scope: LazyItemScope)
