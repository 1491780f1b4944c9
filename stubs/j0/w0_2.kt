package j0

import androidx.compose.runtime.MutableState

/** Stand-in for the minified androidx.compose.runtime.MutableState. */
class w0_2<T>(val state: MutableState<T>) {
    var value: T
        get() = state.value
        set(value) { state.value = value }
}
