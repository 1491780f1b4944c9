package x

import androidx.compose.foundation.lazy.LazyListState

/** Stand-in for the minified androidx.compose.foundation.lazy.LazyListState. */
class e0_2(val state: LazyListState) {
    suspend fun y(index: Int) = state.scrollToItem(index)
}
